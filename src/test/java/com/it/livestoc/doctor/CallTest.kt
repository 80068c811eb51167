package com.it.livestoc.doctor

import android.location.Location
import android.widget.TextView
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.CallingDoctors
import com.it.livestoc.activities.DoctorsRating
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class CallTest {

    private lateinit var app: AppDriver

    @After
    fun leaveDeviceClean() {
        if (::app.isInitialized) app.close()
        HomeSession.clear()
    }

    private fun callsOf(uid: String) = HomeSession.list("doctor_calls").filter { it["users_id"].asString == uid }

    /** The call-a-doctor hub as the home tile opens it, with the device's location handed in. */
    private fun openHub() {
        app.launch(CallingDoctors::class.java)
        assertTrue(app.runUntil(5_000) { app.find("doc_listing") != null })
        (app.top as CallingDoctors).onLocationChanged(Location("test").apply { latitude = 30.90; longitude = 75.85 })
        assertTrue(app.describe(), app.runUntil(10_000) {
            // the host has no Google Play services: its notice is closed as a user would
            ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && Doctors.dialogTextOf(app, it).contains("Google Play services") }?.dismiss()
            Doctors.texts(app).any { it.contains("Asha Verma") }
        })
    }

    /** A credited user calls a vet from the visit list; the server places it; it shows in the call history. */
    @Test
    fun creditedUserCallsVetAndSeesCallInHistory() {
        HomeSession.logIn("9876500001")
        app = AppDriver()
        Doctors.setWallet("1", "500")
        val before = callsOf("1").size
        Doctors.openVisit(app, "Harpreet Singh")
        app.click(app.top!!.getString(R.string.call))
        // Rs 500 at Rs 8 a minute
        Doctors.dialogShows(app, app.top!!.getString(R.string.total) + ": 62 " + app.top!!.getString(R.string.min))
        app.click(app.top!!.getString(R.string.call))
        Doctors.dialogShows(app, "Your call to Dr. Harpreet Singh is being connected")
        assertEquals(before + 1, callsOf("1").size)
        assertEquals("11", callsOf("1").last()["doctor_id"].asString)
        assertEquals("9876500001", callsOf("1").last()["customer_number"].asString)
        app.click(app.top!!.getString(R.string.ok))

        openHub()
        app.click("rl_call_history")
        // only the doctor called is listed, with the call's date
        assertTrue(app.describe(), app.runUntil(5_000) {
            Doctors.texts(app).let { t -> t.contains("Harpreet Singh") && t.none { it.contains("Asha Verma") } }
        })
        assertEquals(callsOf("1").last()["call_date"].asString, (app.find("tv_date_value") as TextView).text.toString())
    }

    /** The hub lists the vets taking calls; a doctor's reviews open with what users wrote. */
    @Test
    fun hubListsVetsAndShowsReviews() {
        HomeSession.logIn("9876500002")
        app = AppDriver()
        openHub()
        // each with its fee per minute, Asha Verma's rating the average of her reviews
        val min = app.top!!.getString(R.string.min)
        assertTrue(Doctors.texts(app).containsAll(listOf("Harpreet Singh", "₹10/$min", "₹8/$min")))
        app.click(app.top!!.getString(R.string.reviews))
        Account.on(app, DoctorsRating::class.java)
        Doctors.shows(app, "Came on time and treated my cow well.")
        assertTrue(Doctors.texts(app).containsAll(listOf("Asha Verma", "Demo Dealer", "Clear advice on the phone.")))
    }

    /** A search that finds no vet, then the search field emptied: the vets are listed again. */
    @Test
    fun emptiedSearchListsVetsAgain() {
        HomeSession.logIn("9876500002")
        app = AppDriver()
        openHub()
        app.type("tv_name", "Nobody")
        app.click("tv_search")
        Doctors.shows(app, app.top!!.getString(R.string.no_data_found))
        app.type("tv_name", "")
        Doctors.shows(app, "Asha Verma")
    }

    /** Low balance: the call check offers Add money and opens the top-up screen; no call is placed. */
    @Test
    fun callWithoutCreditIsSentToAddMoney() {
        HomeSession.logIn("9876500003")
        app = AppDriver()
        Doctors.setWallet("3", "0")
        openHub()
        app.click(app.top!!.getString(R.string.call))
        Doctors.dialogShows(app, app.top!!.getString(R.string.add_money))
        app.click(app.top!!.getString(R.string.add_money))
        assertTrue(Account.started(app, AddMoney::class.java) != null)
        assertEquals(0, callsOf("3").size)
    }
}
