/*
 * Robolectric tests of the home screen, driven through AppDriver at a fixed 360×640dp size. Each
 * test starts from HomeSession.start with a phone number, or launches Splash itself to act as a
 * guest. It then taps views by text or id, polls the looper with runUntil until a condition holds,
 * and checks the top activity, views and server records read back through HomeSession. The screen
 * size matters: the tile test needs "Find jobs" to lie below the window.
 */
package com.it.livestoc.home

import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddSp
import com.it.livestoc.activities.ChooseLanguage
import com.it.livestoc.activities.EditInfo
import com.it.livestoc.activities.FarmScreen
import com.it.livestoc.activities.JobFilterScreen
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.MakeUserPremium
import com.it.livestoc.activities.MyFarmAnimal
import com.it.livestoc.activities.MyPurchase
import com.it.livestoc.activities.NewsArticlesWeb
import com.it.livestoc.activities.Notification
import com.it.livestoc.activities.Splash
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.activities.ValdateLogin
import com.it.livestoc.adapter.SaleAdapter
import com.it.livestoc.host.AppDriver
import com.it.livestoc.isLoggedIn
import com.it.livestoc.utils.getZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MainScreenTest {

    /**
     * JUnit runs this after every test, failed ones too, so no session state carries into the next
     * test.
     */
    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /**
     * Reads names from the adapter's data list rather than drawn rows, so rows off screen still
     * count. It throws if there is no top activity, no recycler_sale, or a null list.
     */
    private fun saleNames(app: AppDriver): List<String> =
        (app.top!!.findViewById<RecyclerView>(R.id.recycler_sale).adapter as SaleAdapter).dataList!!.map { it.fullname }

    /** The home dashboard has filled: its sale list holds animals. */
    private val salesShown: (AppDriver) -> Boolean = { runCatching { saleNames(it).isNotEmpty() }.getOrDefault(false) }

    /** The dashboard for the user's state fills from the server; a category chip reloads it for that category. */
    @Test
    fun dashboardFillsAndCategoryChipReloadsIt() {
        val app = HomeSession.start("9876500001", salesShown)
        // List equality is order-sensitive: the full dashboard must list Gauri before Bruno.
        assertEquals(listOf("Gauri", "Bruno"), saleNames(app))
        assertTrue(app.describe(), HomeSession.texts(app).containsAll(listOf("Cow & Buffalo", "Pets", "Punjab")))
        // dialog() returns only a dialog still showing, so none may be up when the dashboard has
        // filled.
        assertNull(app.dialog())
        app.click("Pets")
        // The category reload is asynchronous, so this polls up to 5 s. Pets leaves only Bruno;
        // Cow & Buffalo leaves only Gauri.
        assertTrue(app.runUntil(5_000) { saleNames(app) == listOf("Bruno") })
        app.click("Cow & Buffalo")
        assertTrue(app.runUntil(5_000) { saleNames(app) == listOf("Gauri") })
        // the wallet the home screen asked for now exists on the server
        assertTrue(HomeSession.obj("wallets").has("1"))
    }

    /** The home scrolls: a tile below the window, tapped by its text, is scrolled into sight and opens its screen. */
    @Test
    fun tileBelowTheWindowOpensItsScreen() {
        val app = HomeSession.start("9876500001", salesShown)
        val tile = app.find("Find jobs")!!
        val at = IntArray(2).also { tile.getLocationInWindow(it) }
        // at[1] is the tile's top y. If it exceeds the decor view's height, the click below had to
        // scroll it into sight through requestRectangleOnScreen.
        assertTrue("the tile is not below the window", at[1] > app.top!!.window.decorView.height)
        app.click("Find jobs")
        assertTrue(app.describe(), app.runUntil(5_000) { app.top is JobFilterScreen })
    }

    /** Choosing a state in the header saves it and reloads the dashboard for that state. */
    @Test
    fun choosingStateReloadsDashboard() {
        val app = HomeSession.start("9876500002", salesShown)
        // "rv_loaction" is matched as a view id name, since find tries ids before texts.
        app.click("rv_loaction")
        assertTrue(app.runUntil(5_000) { HomeSession.texts(app).contains("Andhra Pradesh") })
        Account.pick(app, "Punjab")
        assertTrue(app.runUntil(5_000) { saleNames(app) == listOf("Gauri", "Bruno") })
        assertTrue(HomeSession.texts(app).contains("Punjab"))
        // The chosen state must also be saved locally, not only shown.
        assertEquals("Punjab", getZone().state_name)
    }

    /** Menu › Logout, confirmed: the server drops the device, local data is cleared, tutorial shows. */
    @Test
    fun logoutFromMenu() {
        val app = HomeSession.start("9876500003", salesShown)
        // Waiting for a non-empty token first keeps the emptiness check at the end from passing
        // trivially.
        assertTrue(app.runUntil(5_000) { HomeSession.user("3")["fcm_android"].asString.isNotEmpty() })
        app.click("menu")
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains("My Profile") })
        HomeSession.menuRow(app, "Logout").performClick()
        // Gives the confirmation dialog time to show before its text is read.
        app.run(300)
        assertTrue(HomeSession.texts(app).contains(app.top!!.getString(R.string.logout_msg)))
        // find searches the topmost window first, so this "Logout" is the dialog's button, not the
        // menu row beneath it.
        app.click("Logout")
        assertTrue(app.runUntil(5_000) { app.top is TutorialScreen })
        // The tutorial must be the only screen left: every earlier screen has ended.
        assertEquals(1, app.stack.size)
        assertFalse(isLoggedIn())
        assertTrue(app.runUntil(5_000) { HomeSession.user("3")["fcm_android"].asString.isEmpty() })
        assertEquals("0", HomeSession.user("3")["logged_in"].asString)
    }

    /** Menu rows needing login prompt a guest to sign up; the others open their screens. */
    @Test
    fun menuRowsFollowTheLoginRule() {
        HomeSession.freshDevice()
        val app = AppDriver()
        app.launch(Splash::class.java)
        // A cold start through Splash gets a longer allowance than the other waits.
        val reached = app.runUntil(15_000) { app.top is TutorialScreen }
        assertTrue(app.describe(), reached)
        // Skipping the tutorial enters the home screen without signing in.
        app.click("tv_skip")
        assertTrue(app.runUntil(5_000) { app.top is LivestocCordinateLayout })
        app.click("menu")
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains("My Profile") })
        val loginRows = listOf("My Profile", "My Animals", "Shortlist", "Premium Packages", "Purchase History", "Choose Language",
            "My Address", "Add Service Provider", "Notifications", "Change Passcode", "Logout")
        for (row in loginRows) {
            HomeSession.menuRow(app, row).performClick()
            app.run(200)
            assertTrue(row, HomeSession.texts(app).contains(app.top!!.getString(R.string.please_sign_up)))
            // The !! fails the row if no prompt dialog showed. Dismissing it must leave the home
            // screen on top.
            app.dialog()!!.dismiss()
            assertTrue(row, app.top is LivestocCordinateLayout)
        }
        HomeSession.menuRow(app, "About Us").performClick()
        assertTrue(app.runUntil(3_000) { app.top is NewsArticlesWeb })
        app.back()
        // Lets AppDriver pop the web screen and resume the home screen before the menu is used
        // again.
        app.run(300)
        // the sign-up prompt leads to the tutorial
        HomeSession.menuRow(app, "My Profile").performClick()
        app.run(200)
        app.click(app.top!!.getString(R.string.sign_up))
        assertTrue(app.runUntil(3_000) { app.top is TutorialScreen })
    }

    /** A signed-in user's menu rows each open their screen. */
    @Test
    fun signedInMenuRowsOpenTheirScreens() {
        val app = HomeSession.start("9876500001", salesShown)
        app.click("menu")
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains("My Profile") })
        val targets = linkedMapOf("My Profile" to EditInfo::class.java, "My Animals" to FarmScreen::class.java,
            "Shortlist" to MyFarmAnimal::class.java, "Premium Packages" to MakeUserPremium::class.java,
            "Purchase History" to MyPurchase::class.java, "Choose Language" to ChooseLanguage::class.java,
            "My Address" to MyFarmAnimal::class.java, "Add Service Provider" to AddSp::class.java,
            "Notifications" to Notification::class.java, "Change Passcode" to ValdateLogin::class.java,
            "Help / Contact Us" to NewsArticlesWeb::class.java)
        for ((row, screen) in targets) {
            HomeSession.menuRow(app, row).performClick()
            // read the request before the host follows it: the target screens are tested on their own
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // A null component fails with the row's name as the message.
            assertEquals(row, screen.name, next?.component?.className)
        }
    }
}
