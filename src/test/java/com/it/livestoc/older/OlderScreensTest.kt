package com.it.livestoc.older

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.it.livestoc.MainActivity
import com.it.livestoc.R
import com.it.livestoc.activities.AddAnimal
import com.it.livestoc.activities.AddCow
import com.it.livestoc.activities.AddCustomBreed
import com.it.livestoc.activities.AnimalDetail
import com.it.livestoc.activities.DashBoard
import com.it.livestoc.activities.DelayedDeworming
import com.it.livestoc.activities.HomeActivity
import com.it.livestoc.activities.LiveStocScreen
import com.it.livestoc.activities.LivestocChanges
import com.it.livestoc.activities.MyOrders
import com.it.livestoc.activities.PetsActivityChanged
import com.it.livestoc.activities.Piggery
import com.it.livestoc.activities.Register
import com.it.livestoc.activities.RequestSection
import com.it.livestoc.activities.VideoDetail
import com.it.livestoc.fragment.Favourite
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The screens that nothing in the app starts: each opens when started, and shows what its code loads. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class OlderScreensTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    private fun opens(cls: Class<out Activity>, intent: Intent = Intent()): AppDriver {
        val app = AppDriver()
        app.launch(cls, intent)
        app.run(2_000)
        assertTrue("${cls.simpleName} did not stay open\n" + app.describe(), cls.isInstance(app.top))
        return app
    }

    /** The drawer slides open as the screen is drawn, frame by frame; the host draws only when asked. */
    private fun slide(app: AppDriver) = repeat(20) {
        val window = app.top!!.window.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
        app.run(50)
    }

    /** The older drawer home: its livestock card opens the livestock home, which fills from the server and whose menu opens the drawer's screens, as does LiveStocScreen; the pets home opens. */
    @Test
    fun olderHomesShowTheDashboard() {
        HomeSession.logIn("9876500001")
        val app = opens(DashBoard::class.java)
        app.click("Livestock")
        assertTrue(app.describe(), app.runUntil(10_000) { app.top is LivestocChanges && HomeSession.texts(app).any { it.contains("Sahiwal") } })
        app.click("img_header_back")
        slide(app)
        app.click("Shortlist")
        assertTrue(app.describe(), app.runUntil(5_000) {
            (app.top as LivestocChanges).supportFragmentManager.findFragmentById(R.id.containerView) is Favourite })
        opens(PetsActivityChanged::class.java)
        val screen = opens(LiveStocScreen::class.java)
        assertTrue(screen.describe(), screen.runUntil(10_000) { HomeSession.texts(screen).any { it.contains("Sahiwal") } })
    }

    /** The older animal detail shows the animal it was opened for. */
    @Test
    fun olderAnimalDetailShowsTheAnimal() {
        HomeSession.logIn("9876500001")
        val app = opens(AnimalDetail::class.java, Intent().putExtra("animal_id", "1").putExtra("category_id", "1"))
        assertTrue(app.describe(), app.runUntil(10_000) { HomeSession.texts(app).any { it.contains("Sahiwal") || it.contains("Gauri") } })
    }

    /** The near-empty screens open without an error. */
    @Test
    fun nearEmptyScreensOpen() {
        HomeSession.freshDevice()
        for (cls in listOf(AddCow::class.java, AddAnimal::class.java, AddCustomBreed::class.java, DelayedDeworming::class.java,
                HomeActivity::class.java, MainActivity::class.java, MyOrders::class.java, Piggery::class.java, Register::class.java,
                RequestSection::class.java, VideoDetail::class.java)) opens(cls)
    }
}
