/*
 * Checks two record screens kept by vets, each reached from the cow's profile through
 * Health.profile, which signs in, starts the app and walks to that profile. One test follows the
 * AI history to its bull and checks the id the detail screen is launched with. The other counts
 * the mastitis rows and checks that the strip photo goes to another app as a view intent.
 * HomeSession.clear runs after each test, so the next test starts with no stored data and no
 * signed-in user.
 */
package com.it.livestoc.health

import android.content.Intent
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AIAnimalRecord
import com.it.livestoc.activities.AddMustitis
import com.it.livestoc.activities.PremiumBullDetail
import com.it.livestoc.home.HomeSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The records the vets keep of the cow. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class RecordsTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Her AI record names the bull of the completed AI request; a tap opens that bull's details. */
    @Test
    fun aiRecordLeadsToTheBull() {
        val app = Health.profile("9876501501", "Cow #15001")
        app.click("tv_ai_his")
        Account.on(app, AIAnimalRecord::class.java)
        Account.rows(app, R.id.yield_listing)
        Account.shows(app, "B001")
        Account.shows(app, "Gurpreet Singh")
        app.click("B001")
        Account.on(app, PremiumBullDetail::class.java)
        // The detail screen is keyed by the intent extra "bull_id", which is not the "B001" label
        // tapped on the record.
        assertEquals("1", app.top!!.intent.getStringExtra("bull_id"))
        Account.shows(app, "S-101 (B001)")
    }

    /** Her mastitis reports, newest first; a report's strip photo opens outside. */
    @Test
    fun mastitisReports() {
        val app = Health.profile("9876501501", "Cow #15001")
        app.click("tv_matisis")
        Account.on(app, AddMustitis::class.java)
        Account.rows(app, R.id.mastisis_listing, 2)
        Account.shows(app, "Sub-clinical mastitis in the front left quarter, treated")
        Account.shows(app, "Strip test negative in all four quarters")
        Account.shows(app, "2024-07-02")
        app.click("tv_view_strip")
        // Robolectric records activities started through the application instead of showing them;
        // nextStartedActivity takes the next recorded intent, and gives null if nothing was
        // started.
        val photo: Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, photo?.action)
        assertEquals(true, photo?.dataString?.endsWith("/img/mastitis_15002.png"))
    }
}
