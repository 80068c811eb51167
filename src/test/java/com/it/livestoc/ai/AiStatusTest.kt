/*
 * Walks the signed-in app through the vaccination, AI and repeat-breeding status screens and the
 * AI worker listing under Robolectric, checking what the seeded server returns. Each status screen
 * is reached from home, with back taken between them, and intents meant for outside apps are read
 * from the shadow application. The worker list is read from its adapter, first after a state is
 * picked, then after a location is handed to the activity.
 */
package com.it.livestoc.ai

import android.content.Intent
import android.location.Location
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AIListing
import com.it.livestoc.activities.AIRequestStatus
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.PetVaccListing
import com.it.livestoc.adapter.NearByAiAdapter
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The fixed qualifier gives each run the same 360 by 640 dp screen, so rows and buttons lay out
 * the same way every time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class AiStatusTest {

    /**
     * JUnit runs this after each test, a failed one too, so the next test starts from a fresh
     * session.
     */
    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Taps [key] and returns the outside intent (browser, dialer) the app asked for. */
    private fun outside(app: AppDriver, key: String): Intent {
        app.click(key)
        // The shadow application queues each intent the app starts and this takes the oldest one
        // not yet read, so it must follow straight after the tap whose intent is wanted.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** Vaccination, AI and repeat-breeding requests with their status, worker's number, invoice, straw image and details. */
    @Test
    fun trackVaccinationAiAndRepeatBreedingRequests() {
        val app = AiSteps.home("9876500001")
        app.click("card_vacc_status")
        Account.on(app, AIRequestStatus::class.java)
        Account.shows(app, " : Completed")
        Account.shows(app, " : Ramesh Kumar")
        assertEquals("tel:9876501203", outside(app, "img_call").data.toString())
        val invoice = outside(app, "Invoice")
        assertEquals(Intent.ACTION_VIEW, invoice.action)
        assertEquals(true, invoice.data.toString().endsWith("/img/invoice_901.png"))
        app.click("#901 ")
        Account.on(app, PetVaccListing::class.java)
        Account.shows(app, "Cattle vaccination pack")
        Account.shows(app, "FMD")
        // Built from the app's own string resources, so the expected line follows the labels
        // whatever their wording.
        Account.shows(app, app.top!!.run { getString(R.string.service_provider) + " : " + getString(R.string.dr) + " Ramesh Kumar" })
        app.back()
        Account.on(app, AIRequestStatus::class.java)
        app.back()
        Account.on(app, LivestocCordinateLayout::class.java)
        app.click("tv_ai_request_status")
        Account.on(app, AIRequestStatus::class.java)
        Account.shows(app, "#903 AI Request")
        Account.shows(app, " : GIR-101 (Elite)")
        assertEquals(true, outside(app, "Straw image").data.toString().endsWith("/img/straw_903.png"))
        app.back()
        Account.on(app, LivestocCordinateLayout::class.java)
        app.click("repeat_breeding_status")
        Account.on(app, AIRequestStatus::class.java)
        Account.shows(app, "#902 Repeat breeding treatment")
        Account.shows(app, " : " + app.top!!.getString(R.string.service_provider_is_not_assigned))
    }

    /**
     * Reads the usernames from the listing adapter's data, so the check sees what the list holds
     * even for rows not laid out on screen.
     */
    private fun names(app: AppDriver) =
        (app.top!!.findViewById<RecyclerView>(R.id.ai_listing).adapter as NearByAiAdapter).dataList!!.map { it.username }

    /** AI workers of a chosen state, then those near the device's location (handed in as the device would). */
    @Test
    fun findAiWorkersByStateOrNearMe() {
        val app = AiSteps.home("9876500001")
        app.click("rv_ai_list")
        Account.on(app, AIListing::class.java)
        app.click("tv_category")
        Account.pick(app, "Punjab")
        assertEquals(true, app.runUntil(10_000) { names(app) == listOf("Gurpreet Singh", "Harjit Kaur") })
        Account.shows(app, "Ludhiana, Punjab")
        (app.top as AIListing).onLocationChanged(Location("gps").apply { latitude = 29.70; longitude = 76.98 })
        assertEquals(true, app.runUntil(10_000) { names(app) == listOf("Sunil Yadav") })
        Account.shows(app, "1.47 Km")
    }
}
