package com.it.livestoc.lab

import com.it.livestoc.account.Account
import com.it.livestoc.activities.BuySellForm
import com.it.livestoc.activities.LabForm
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
class BuySellTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** From the home, through the farm's location, to the sell form of 9876501601. */
    private fun openSellForm() = Labs.home("9876501601", "Sell or buy animals with us").also { app ->
        app.click("Sell or buy animals with us")
        Account.on(app, LabForm::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Jagraon Road Farm") != null })
        app.click("tv_submit")
        Account.on(app, BuySellForm::class.java)
    }

    /** The farm's location, then a category, its breed and count and the price asked; the request is stored. */
    @Test
    fun farmerAsksToSellAnimals() {
        val app = openSellForm()
        app.click("tv_breed")
        Account.shows(app, "Choose category") // a breed needs its category first
        app.click("OK")
        app.click("tv_category")
        Account.pick(app, "Cow")
        app.click("tv_breed")
        Account.pick(app, "Sahiwal")
        app.type("et_male", "3")
        app.type("et_amount", "60000")
        app.click("btn_submit")
        Labs.dialogShows(app, "We have your request to sell 3 animals; our team will call you within two days")

        val request = Labs.rows("buy_sell_requests", "1601").last()
        assertEquals("0", request["animal_purpose"].asString)
        assertEquals("60000", request["estimate_amount"].asString)
        assertEquals("10053", request["district_id"].asString)
        val animals = request["animal_detail"].asJsonArray.single().asJsonObject
        assertEquals("1", animals["category_id"].asString)
        assertEquals("Sahiwal", animals["breed_name"].asJsonArray[0].asString)
        assertEquals(3, animals["animal_count"].asInt)
    }

    /** With Cow in the first row and Buffalo in an added row, the first row's breed list is still the cow breeds. */
    @Test
    fun eachRowListsItsOwnCategorysBreeds() {
        val app = openSellForm()
        app.click("tv_category")
        Account.pick(app, "Cow")
        app.click("tv_add_male")
        app.click("tv_category#2")
        Account.pick(app, "Buffalo")
        app.click("tv_breed")
        Labs.dialogShows(app, "Sahiwal")
        assertTrue(app.describe(), app.find("Murrah") == null)
    }

    /** A count typed with too many digits does not close the form; the corrected count is the one sent. */
    @Test
    fun tooLongCountCanBeCorrected() {
        val app = openSellForm()
        app.click("tv_category")
        Account.pick(app, "Cow")
        app.type("et_male", "30000000000")
        app.type("et_male", "3")
        app.type("et_amount", "60000")
        app.click("btn_submit")
        Labs.dialogShows(app, "We have your request to sell 3 animals; our team will call you within two days")
        val animals = Labs.rows("buy_sell_requests", "1601").last()["animal_detail"].asJsonArray.single().asJsonObject
        assertEquals(3, animals["animal_count"].asInt)
    }
}
