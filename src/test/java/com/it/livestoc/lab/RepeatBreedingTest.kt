package com.it.livestoc.lab

import com.it.livestoc.account.Account
import com.it.livestoc.activities.AIRequestStatus
import com.it.livestoc.activities.LabForm
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.RepeatBreedingConfirmation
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
class RepeatBreedingTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** 9876501601, with 1600 in the wallet, from the home through the farm's location to the confirmation. */
    private fun openConfirmation(): AppDriver {
        Labs.wallet("1601", "1600")
        val app = Labs.home("9876501601", "Repeat breeding request")
        app.click("Repeat breeding request")
        Account.on(app, LabForm::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Jagraon Road Farm") != null })
        app.click("tv_submit")
        Account.on(app, RepeatBreedingConfirmation::class.java)
        return app
    }

    /** Served in the farm's district, priced by the instalment package, paid from the wallet; it shows in the status list. */
    @Test
    fun farmerBooksRepeatBreedingFromWallet() {
        val app = openConfirmation()
        Account.shows(app, "Submit")
        Account.shows(app, "₹ 1500")
        app.click("Submit")
        Labs.dialogShows(app, "Your repeat breeding treatment is booked; our vet will call you to fix the first visit")
        app.click("OK")
        Account.on(app, LivestocCordinateLayout::class.java)

        val request = HomeSession.list("vet_requests").last { it["users_id"].asString == "1601" }
        assertEquals("7", request["treat_type"].asString)
        assertEquals("Jagraon Road Farm", request["address"].asString)
        assertEquals("1500", request["amount"].asString)
        assertEquals("100", Labs.balance("1601"))
        app.click("Repeat breeding status")
        Account.on(app, AIRequestStatus::class.java)
        Account.shows(app, "#" + request["id"].asString + " Repeat breeding treatment")
    }

    /** A repeat breeding request submitted a second time: the address changed after going back from the confirmation is the one booked. */
    @Test
    fun secondSubmitBooksTheEditedAddress() {
        val app = openConfirmation()
        app.back()
        Account.on(app, LabForm::class.java)
        app.type("et_address_1", "Canal Bank Farm")
        app.click("tv_submit")
        Account.on(app, RepeatBreedingConfirmation::class.java)
        Account.shows(app, "Submit") // the button shows once the price has come back
        app.click("Submit")
        Labs.dialogShows(app, "Your repeat breeding treatment is booked; our vet will call you to fix the first visit")

        val request = HomeSession.list("vet_requests").last { it["users_id"].asString == "1601" }
        assertEquals("Canal Bank Farm", request["address"].asString)
    }

    /** Refusal: the service is not offered in the farm's district, and nothing is booked. */
    @Test
    fun notOfferedInDistrict() {
        val app = Labs.home("9876501602", "Repeat breeding request")
        app.click("Repeat breeding request")
        Account.on(app, LabForm::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Danapur Dairy Lane") != null })
        app.click("tv_submit")
        Account.shows(app, "Repeat breeding treatment is not available in your district yet")
        assertTrue(app.top is LabForm)
        assertTrue(HomeSession.list("vet_requests").none { it["users_id"].asString == "1602" })
    }
}
