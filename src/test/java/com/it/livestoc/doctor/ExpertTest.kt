package com.it.livestoc.doctor

import android.content.Intent
import android.location.Location
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.DocExpertDetail
import com.it.livestoc.activities.DoctorListing
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ExpertTest {

    private lateinit var app: AppDriver

    @After
    fun leaveDeviceClean() {
        if (::app.isInitialized) app.close()
        HomeSession.clear()
    }

    /** The home screen's "Call a vet" chip (type 1, cattle). */
    private fun openListing() {
        app.launch(DoctorListing::class.java, Intent().putExtra("listing_type", "1").putExtra("speci_id", "1"))
        app.run(500)
    }

    /**
     * By state the premium vets of that state list (none in Telangana, Dr. Asha Verma in
     * Punjab), the other vets under them; one opens in detail; a contact request reaches the server.
     */
    @Test
    fun findVetsByStateSeeOneAndRequestContact() {
        HomeSession.logIn("9876500002")
        app = AppDriver()
        openListing()
        app.click("tv_choose_state")
        Account.pick(app, "Telangana")
        Doctors.shows(app, "Harpreet Singh")
        assertTrue(Doctors.texts(app).none { it.contains("Asha Verma") })
        app.click("tv_choose_state")
        Account.pick(app, "Punjab")
        Doctors.shows(app, "Asha Verma")
        // the premium list keeps its room above the other vets
        app.run(300)
        assertTrue(app.find("doc_listing")!!.height > 0)
        // the premium vet in detail
        app.click("tv_doc_name2")
        Account.on(app, DocExpertDetail::class.java)
        Doctors.shows(app, "Ludhiana Vet Centre, Ferozepur Road, Ludhiana East, Punjab 141001")
        assertTrue(Doctors.texts(app).containsAll(listOf("Hindi, Punjabi, English", "Cow & Buffalo", "₹300")))
        app.back()
        app.run(300)
        // a contact request to the other vet
        app.click("tv_doc_name")
        Doctors.dialogShows(app, app.top!!.getString(R.string.we_will_send_your_request_to_this_veterinarian))
        app.click(app.top!!.getString(R.string.yes))
        Doctors.dialogShows(app, "Your request has been sent to Dr. Harpreet Singh")
        assertTrue(HomeSession.list("doctor_leads").any { it["users_id"].asString == "2" && it["doc_id"].asString == "11" })
        // a second request to the same vet is refused
        app.click(app.top!!.getString(R.string.ok))
        app.click("tv_doc_name")
        app.click(app.top!!.getString(R.string.yes))
        Doctors.dialogShows(app, "You have already sent your request to Dr. Harpreet Singh")
    }

    /** Near me (the device's location handed in) lists the premium vets within 50 km. */
    @Test
    fun findVetsNearMe() {
        HomeSession.logIn("9876500003")
        app = AppDriver()
        openListing()
        (app.top as DoctorListing).onLocationChanged(Location("test").apply { latitude = 30.95; longitude = 75.80 })
        app.click("tv_near_by")
        Doctors.shows(app, "Asha Verma")
        assertEquals("7.25 " + app.top!!.getString(R.string.km), (app.find("tv_distance") as android.widget.TextView).text.toString())
    }
}
