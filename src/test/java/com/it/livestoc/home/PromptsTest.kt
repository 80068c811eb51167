package com.it.livestoc.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.it.livestoc.R
import com.it.livestoc.activities.AnimalProfileVaccination
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.RateScreen
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.host.AppDriver
import com.it.livestoc.utils.getPlayStoreRating
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class PromptsTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Clicks a dialog button and returns the outside-app intent it starts (the host does not follow those). */
    private fun clickToOutside(app: AppDriver, key: String): Intent? {
        app.click(key)
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
    }

    /** A newer version on the server brings a mandatory update prompt that leads to the store. */
    @Test
    fun updatePromptWhenServerVersionIsNewer() {
        AppDriver.startServer()
        try {
            HomeSession.set("settings", "version", "version", "9999")
            HomeSession.set("settings", "version", "force_update", "1")
            val app = HomeSession.start("9876500001")
            assertTrue(app.runUntil(5_000) { app.find("btn_Renue") != null })
            assertTrue(HomeSession.texts(app).contains(app.top!!.getString(R.string.new_version_update)))
            assertEquals(null, app.find("btn_ok"))                       // mandatory: no way to dismiss
            assertFalse(shadowOf(app.dialog()).isCancelable)
            val store = clickToOutside(app, "btn_Renue")!!
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("market://details?id=com.it.livestoc", store.dataString)
        } finally {
            HomeSession.set("settings", "version", "version", "1")
            HomeSession.set("settings", "version", "force_update", "0")
        }
    }

    /** After 10 s the rate-the-app prompt shows; rate now opens the store and it stays away after. */
    @Test
    fun rateAppPromptAfterTenSeconds() {
        val app = HomeSession.start("9876500001")
        app.run(6_000) // well before the 10 s (the main screen's own start may take a while under load)
        assertFalse(HomeSession.texts(app).contains(app.top!!.getString(R.string.rate_this_app)))
        assertTrue(app.runUntil(8_000) { app.dialog() != null && HomeSession.texts(app).contains(app.top!!.getString(R.string.rate_this_app)) })
        val store = clickToOutside(app, app.top!!.getString(R.string.rate_now))!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.it.livestoc", store.dataString)
        assertEquals("1", getPlayStoreRating())
    }

    /** A pending service rating opens RateScreen; the stars and review reach the server. */
    @Test
    fun rateDoctorAfterService() {
        val app = HomeSession.start("9876500041")
        assertTrue(app.runUntil(14_000) { app.top is RateScreen })
        // the main screen's own 10 s prompts stay behind RateScreen, so read and act on its window
        val screen = app.top!!
        assertTrue(app.visible(screen.window.decorView).any { it is android.widget.TextView && it.text.toString() == "Dr. Asha Verma" })
        screen.findViewById<RatingBar>(R.id.ratingBar3).rating = 4f
        screen.findViewById<EditText>(R.id.et_reviews).setText("Came on time")
        screen.findViewById<View>(R.id.ll_submit).performClick()
        assertTrue(app.runUntil(5_000) { HomeSession.texts(app).contains("Thank you for your rating") })
        app.click(app.top!!.getString(R.string.ok))
        assertTrue(app.runUntil(3_000) { app.top is LivestocCordinateLayout })
        val stored = HomeSession.list("service_ratings").single { it["users_id"].asString == "41" }
        assertEquals("4.0", stored["rating"].asString)
        assertEquals("Came on time", stored["feedback"].asString)
        assertTrue(HomeSession.list("pending_ratings").none { it["users_id"].asString == "41" })
    }

    /** The deworming-due reminder leads to the animal and its deworming history. */
    @Test
    fun dewormingReminderLeadsToHistory() {
        val app = HomeSession.start("9876500042")
        assertTrue(app.runUntil(5_000) { HomeSession.texts(app).contains(app.top!!.getString(R.string.deworming_message)) })
        app.click(app.top!!.getString(R.string.show))
        assertTrue(app.runUntil(3_000) { app.top is SelectAnimal })
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains("#41/Cow") })
        HomeSession.rowOf(app, "#41/Cow").performClick()
        assertTrue(app.runUntil(3_000) { app.top is AnimalProfileVaccination })
        assertTrue(app.runUntil(5_000) { HomeSession.texts(app).containsAll(listOf("Albendazole", "Fenbendazole")) })
        // the server was told the reminder was seen
        assertEquals("1", HomeSession.list("animals").single { it["animal_id"].asString == "41" }["deworming_viewed"].asString)
    }
}
