package com.it.livestoc.lab

import com.it.livestoc.account.Account
import com.it.livestoc.activities.LabForm
import com.it.livestoc.activities.LabFormConfirmation
import com.it.livestoc.activities.LabListing
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home's cattle-lab tile is always hidden in the first commit, so the form runs from its own screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class LabRegistrationTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** The wallet pays the fee; the registration is stored and the new centre lists among the test labs near it. */
    @Test
    fun farmerRegistersSampleCollectionCentre() {
        Labs.wallet("1601", "15000")
        HomeSession.logIn("9876501601")
        val app = AppDriver()
        app.launch(LabForm::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Jagraon Road Farm") != null })
        app.type("et_business_name", "Sidhwan Sample Point")
        app.click("I accept the terms and conditions")
        app.click("tv_submit")
        Account.on(app, LabFormConfirmation::class.java)
        Account.shows(app, "₹13500")
        app.click("Submit")
        assertTrue(app.runUntil { Labs.rows("lab_registrations", "1601").any { it["status"].asString == "registered" } })
        val reg = Labs.rows("lab_registrations", "1601").single()
        Labs.dialogShows(app, "Your lab registration ${reg["reg_no"].asString} is confirmed; farmers near you will find you among the test labs")
        assertEquals("registered", reg["status"].asString)
        assertEquals("Sidhwan Sample Point", reg["business_name"].asString)
        assertEquals("141001", reg["pin"].asString)
        assertEquals("1500", Labs.balance("1601"))

        // the centres screen, with the device's location near the farm handed in as the location service would
        app.launch(LabListing::class.java)
        app.dialog()?.dismiss() // "enable location"
        val listing = app.top as LabListing
        listing.latitude = "30.91"; listing.longitude = "75.84"
        listing.mPresenter.fetchLabListing("1601", listing.latitude, listing.longitude, "1", "")
        Account.shows(app, "Sidhwan Sample Point")
    }

    /** A wallet short of the fee leaves online payment, whose checkout completes nothing here: the registration stays unpaid. */
    @Test
    fun shortWalletLeavesRegistrationUnpaid() {
        Labs.wallet("1602", "500")
        HomeSession.logIn("9876501602")
        val app = AppDriver()
        app.launch(LabForm::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Danapur Dairy Lane") != null })
        app.click("I accept the terms and conditions")
        app.click("tv_submit")
        Account.on(app, LabFormConfirmation::class.java)
        Account.shows(app, "₹13000") // the fee less the wallet's ₹500
        app.click("Pay online")
        assertTrue(app.describe(), app.runUntil { app.outside == "com.razorpay.CheckoutActivity" })
        assertEquals("pending", Labs.rows("lab_registrations", "1602").single()["status"].asString)
        assertEquals("500", Labs.balance("1602"))
        assertTrue(HomeSession.list("labs").none { it["users_id"].asString == "1602" })
    }

    /** The form's checks, in the order the screen makes them; nothing reaches the server until all pass. */
    @Test
    fun formChecksEachFieldAndTheTerms() {
        HomeSession.logIn("9876500042") // no saved address: the form starts with the login's name and number
        val app = AppDriver()
        app.launch(LabForm::class.java)
        fun submitShows(text: String) = Account.submitShows(app, "tv_submit", text)
        app.type("et_fullname", "")
        submitShows("Please enter contact person")
        app.type("et_fullname", "Baldev Singh")
        app.type("et_mobile_no", "")
        submitShows("Please enter mobile number")
        app.type("et_mobile_no", "98765")
        submitShows("Please enter valid mobile number")
        app.type("et_mobile_no", "9876500042")
        submitShows("Please enter address")
        app.type("et_address_1", "Main Bazaar")
        submitShows("Please enter city")
        app.type("et_city", "Amritsar")
        submitShows("Please enter district")
        app.type("et_dist", "Amritsar")
        submitShows("Please enter pin code")
        app.type("et_pincode", "143001")
        submitShows("Please select state")
        app.click("rl_state")
        Account.pick(app, "Punjab")
        app.type("et_dist", "Amritsar") // a new state clears the district
        submitShows("Please accept the terms")
        assertTrue(HomeSession.list("lab_registrations").none { it["users_id"].asString == "42" })
    }
}
