package com.it.livestoc.breeder

import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.PriceforYieldScreen
import com.it.livestoc.activities.YieldCheckPackage
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The yield check: its entry in BuySection stays hidden, so it runs from its own screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class YieldCheckTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    private fun priceScreen(mobile: String): AppDriver {
        HomeSession.logIn(mobile)
        val app = AppDriver()
        app.launch(YieldCheckPackage::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Milk yield check") != null })
        app.click("Proceed further")
        Account.on(app, PriceforYieldScreen::class.java)
        return app
    }

    /** The wallet pays the check at the user's address; the request is stored and the wallet charged. */
    @Test
    fun yieldCheckPaidFromWallet() {
        Breeders.credit("1", "400")
        val app = priceScreen("9876500001")
        assertTrue(app.describe(), app.runUntil { app.find("Submit") != null && app.find("₹250") != null })
        app.click("Submit")
        Account.shows(app, "Your yield check request is booked; our team will visit you soon")
        val request = HomeSession.list("yield_requests").single { it["users_id"].asString == "1" }
        assertEquals("Village Demo", request["address"].asString)
        assertEquals("250", request["amount"].asString)
        assertEquals("150", HomeSession.obj("wallets")["1"].asJsonObject["real_balance"].asString)
    }

    /** With too little in the wallet the screen offers to add money, and the check is not booked. */
    @Test
    fun lowBalanceAsksToAddMoney() {
        val app = priceScreen("9876500042")
        assertTrue(app.describe(), app.runUntil { app.find("₹250") != null })
        app.click("Add money")
        assertNotNull(Account.started(app, AddMoney::class.java))
        assertTrue(HomeSession.list("yield_requests").none { it["users_id"].asString == "42" })
    }
}
