package com.it.livestoc.breeder

import com.it.livestoc.account.Account
import com.it.livestoc.activities.BreederListing
import com.it.livestoc.home.HomeSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class FindDealerTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** A farmer lists the dealers of a category and asks one for contact; the dealer gets a locked lead. */
    @Test
    fun farmerFindsDealerAndRequestsContact() {
        val app = Breeders.home("9876500041")
        app.click("View dealers")
        Account.on(app, BreederListing::class.java)
        app.click("et_choose_breed")
        Account.pick(app, "Buffalo")
        assertTrue(app.describe(), app.runUntil { app.find("Karnal Cattle Traders") != null })
        assertTrue(app.find("Sahiwal Farm") == null)
        app.click("img_call") // the row's call icon
        Account.shows(app, "Your request has been sent to Karnal Cattle Traders, who will contact you soon")

        val lead = HomeSession.list("leads").single { it["users_id"].asString == "41" && it["lead_user_id"].asString == "2" }
        assertEquals("0", lead["status"].asString)
    }

    /** Check: the district picker asks for the state first. */
    @Test
    fun districtNeedsStateFirst() {
        val app = Breeders.home("9876500041")
        app.click("View breeders")
        Account.on(app, BreederListing::class.java)
        app.click("et_choose_district")
        Account.shows(app, "Please select state")
        app.click("OK")
        app.click("et_choose_state")
        Account.pick(app, "Haryana")
        app.click("et_choose_district")
        Account.pick(app, "Karnal")
        assertEquals("Karnal", (app.find("et_choose_district") as android.widget.EditText).text.toString())
    }
}
