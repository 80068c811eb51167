package com.it.livestoc.profile

import android.content.res.Configuration
import android.content.res.Resources
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.forms.Forms
import com.it.livestoc.activities.ChooseLanguage
import com.it.livestoc.activities.EditInfo
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.Notification
import com.it.livestoc.activities.ProfileScreen
import com.it.livestoc.activities.SettingScreen
import com.it.livestoc.activities.ValdateLogin
import com.it.livestoc.host.AppDriver
import com.it.livestoc.home.HomeSession
import com.it.livestoc.utils.getInitialLogin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ProfileTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Menu › My Profile: a new name, email and interest are stored on the server and in the login; a picked, cropped photo becomes the user's image. */
    @Test
    fun editProfile() {
        val app = HomeSession.start("9876502001")
        Profile.menu(app, "My Profile")
        Account.on(app, EditInfo::class.java)
        app.type("input_first_name", "Harpreet Kaur")
        app.type("input_email", "harpreet@farm.example")
        app.click("Cow & Buffalo")
        app.click("tv_submit")
        Account.shows(app, app.top!!.getString(R.string.updated_successfully))
        val u = HomeSession.user("2001")
        assertEquals("Harpreet Kaur", u["full_name"].asString)
        assertEquals("harpreet@farm.example", u["email"].asString)
        assertEquals(listOf("1"), u["interest"].asJsonArray.map { it.asJsonObject["id"].asString })
        assertEquals("Harpreet Kaur", getInitialLogin().full_name)

        Forms.pickAndCrop(app, "rl_img")
        // the server stores the upload's address and the screen keeps it in the login
        assertTrue(app.describe(), app.runUntil(8_000) { getInitialLogin().profile_img.isNotEmpty() })
        val stored = HomeSession.user("2001")["profile_img"].asString.substringAfter("{base}")
        assertTrue(getInitialLogin().profile_img, stored.startsWith("/img/upload") && getInitialLogin().profile_img.endsWith(stored))
    }

    /** Menu › Choose Language: nothing picked is refused; Hindi restarts the main screen in Hindi (the server's words, the menu, the bottom bar) and the server is told; English brings it back. */
    @Test
    fun switchToHindiAndBack() {
        val app = HomeSession.start("9876502002")
        Profile.menu(app, "Choose Language")
        Account.on(app, ChooseLanguage::class.java)
        app.click("btn_submit")
        Account.shows(app, app.top!!.getString(R.string.please_choose_language))

        app.click("Hindi")
        app.click("btn_submit")
        assertTrue(app.runUntil(10_000) { app.top is LivestocCordinateLayout && HomeSession.texts(app).contains("गाय और भैंस") })
        assertEquals(1, app.stack.size)
        assertEquals("hi", java.util.Locale.getDefault().language)
        assertTrue(app.runUntil(5_000) { HomeSession.user("2002")["language"].asString == "hi" })
        val hindi = wordsIn("hi")
        assertNotEquals(wordsIn("en").getString(R.string.buy), hindi.getString(R.string.buy))
        readsIn(app, hindi)

        Profile.menu(app, hindi.getStringArray(R.array.newMenu)[5])
        Account.on(app, ChooseLanguage::class.java)
        app.click("English")
        app.click("btn_submit")
        assertTrue(app.runUntil(10_000) { app.top is LivestocCordinateLayout && HomeSession.texts(app).contains("Cow & Buffalo") })
        assertEquals("en", java.util.Locale.getDefault().language)
        assertTrue(app.runUntil(5_000) { HomeSession.user("2002")["language"].asString == "en" })
        readsIn(app, wordsIn("en"))
    }

    /** The app's own words in [language], read from its resources as a device set to it would. */
    private fun wordsIn(language: String): Resources {
        val app = RuntimeEnvironment.getApplication()
        val config = Configuration(app.resources.configuration)
        config.setLocale(java.util.Locale(language))
        return app.createConfigurationContext(config).resources
    }

    /** The bottom bar and, on the menu tab, the menu's first rows read as [words] hold them. */
    private fun readsIn(app: AppDriver, words: Resources) {
        val bar = listOf(words.getString(R.string.buy), words.getString(R.string.add_animal), words.getString(R.string.menu))
        assertTrue(app.describe(), app.runUntil(5_000) { HomeSession.texts(app).containsAll(bar) })
        app.click("menu")
        val rows = words.getStringArray(R.array.newMenu).take(3)
        assertTrue(app.describe(), app.runUntil(3_000) { HomeSession.texts(app).containsAll(rows) })
    }

    /** The profile screen names a user who has set no photo. */
    @Test
    fun profileNamesUserWithoutPhoto() {
        HomeSession.logIn("9876502001")
        val app = AppDriver()
        app.launch(ProfileScreen::class.java)
        Account.shows(app, "Profile Farmer")
    }

    /** The old drawer's profile screen (started as nothing in the app does) leads to edit info and to settings, and settings to notifications and the passcode change. */
    @Test
    fun profileAndSettingsScreens() {
        HomeSession.logIn("9876502001")
        val app = AppDriver()
        app.launch(ProfileScreen::class.java)
        app.click("ll_EditInfo")
        Account.on(app, EditInfo::class.java)
        app.back()
        app.run(300)
        app.click("ll_settings")
        Account.on(app, SettingScreen::class.java)
        app.click("tv_notifications")
        Account.on(app, Notification::class.java)
        app.back()
        app.run(300)
        app.click("tv_change_passwd")
        Account.on(app, ValdateLogin::class.java)
        assertTrue(app.top!!.intent.getBooleanExtra("isForgotPasscode", false))
    }
}
