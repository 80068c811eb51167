/*
 * Drives the pregnancy-test screens end to end under Robolectric, signing in through the shared
 * Labs and Account helpers and then reading back the rows the server stored. The first test walks
 * the booking form's own check, the server's refusal, the lab listing and the cash-on-collection
 * confirmation. The second test writes a location straight onto the listing, asks its presenter
 * for labs, and takes the dial intent from Robolectric's record of started activities.
 */
package com.it.livestoc.lab

import android.content.Intent
import com.it.livestoc.account.Account
import com.it.livestoc.activities.LabForm
import com.it.livestoc.activities.LabFormConfirmation
import com.it.livestoc.activities.LabListing
import com.it.livestoc.home.HomeSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class PregnancyTestTest {

    /**
     * Runs after each test, whether it passed or failed, so this test's session does not reach the
     * next one.
     */
    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Samples counted (0 is refused), a lab near the farm picked, paid at collection; the order is stored with that lab. */
    @Test
    fun farmerOrdersPregnancyTestCashOnCollection() {
        // Gives the wallet a known balance of 0 before signing in, so no earlier test's top-up is
        // left in it.
        Labs.wallet("1601", "0")
        val app = Labs.home("9876501601", "Pregnancy test")
        app.click("Pregnancy test")
        Account.on(app, LabForm::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Jagraon Road Farm") != null })
        app.type("et_business_name", "Kaur Dairy")
        app.click("tv_submit")
        Account.shows(app, "Please enter number of samples")
        app.type("et_number_sample", "0") // passes the form's own check; the server's refusal shows
        app.click("tv_submit")
        Labs.dialogShows(app, "Please enter no. of samples")
        app.click("OK")
        // The refused submit must store nothing, which is why the last() further down can only be
        // the order placed with two samples.
        assertTrue(Labs.rows("lab_tests", "1601").isEmpty())
        app.type("et_number_sample", "2")
        app.click("tv_submit")
        Account.on(app, LabListing::class.java)
        // the labs near the form's address, nearest first; the one in Patna is too far
        Account.shows(app, "Ludhiana Vet Diagnostics")
        Account.shows(app, "Khanna Milk Test Centre")
        assertTrue(app.find("Patna Animal Lab") == null)
        app.click("Ludhiana Vet Diagnostics")
        Account.on(app, LabFormConfirmation::class.java)
        Account.shows(app, "₹1000")
        app.click("Cash on delivery")
        Labs.dialogShows(app, "Your pregnancy test PT16001 is booked with Ludhiana Vet Diagnostics; pay ₹1000 when the sample is collected")

        // Takes the newest of this user's lab_tests rows, the one the confirmation just booked.
        val order = Labs.rows("lab_tests", "1601").last()
        assertEquals("placed", order["status"].asString)
        assertEquals("16001", order["lab_id"].asString)
        assertEquals("2", order["no_of_sample"].asString)
        assertEquals("Kaur Dairy", order["farm_name"].asString)
    }

    /** The centres near the device (its location handed in as the location service would), with a call button. */
    @Test
    fun findsTestCentresNearAndCallsOne() {
        val app = Labs.home("9876500002", "Pregnancy test centres")
        app.click("Pregnancy test centres")
        Account.on(app, LabListing::class.java)
        app.dialog()?.dismiss() // "enable location"
        val listing = app.top as LabListing
        // Writes the coordinates onto the activity and then calls its presenter with them, as a
        // location fix would. No location service is involved, so the listing depends only on
        // these numbers.
        listing.latitude = "30.71"; listing.longitude = "76.21"
        listing.mPresenter.fetchLabListing("2", listing.latitude, listing.longitude, "1", "")
        Account.shows(app, "Khanna Milk Test Centre")
        Account.shows(app, "Ludhiana Vet Diagnostics")
        assertTrue(app.find("Patna Animal Lab") == null)
        app.click("img_normal_call")
        // Takes the intent the call button started and checks two things: it is a dial, which only
        // opens the dialer, and it carries the lab's number.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:9876516002", dial.dataString)
    }
}
