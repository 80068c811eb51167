/*
 * Robolectric tests of topping up the wallet on AddMoney, from the header's wallet button. The
 * checkout's screen and its reporting do not run here, so the Wallet helpers capture the checkout
 * request and hand the app its cancel or success. The server only credits a top-up after
 * Wallet.pay reports the gateway payment. A second test checks that an empty or too-small amount
 * never creates a payment record.
 */
package com.it.livestoc.wallet

import android.widget.EditText
import android.widget.TextView
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddMoney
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
class AddMoneyTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** The header's wallet opens Add money; ₹500 reaches the checkout, which ends unpaid; once paid, balance and history show it. */
    @Test
    fun topUpIsCreditedOnlyWhenPaid() {
        val app = HomeSession.start("9876500181")
        app.click("ll_wallet")
        Account.on(app, AddMoney::class.java)
        // The user's wallet starts at ₹0, which the credit below is measured against.
        assertTrue(app.runUntil(5_000) { (app.find("tv_total_balance") as TextView).text == "₹0" })
        // This preset button fills in ₹500.
        app.click("add_2")
        assertEquals("500.0", (app.find("et_enter_amount") as EditText).text.toString())
        app.click("addBtn")
        val checkout = Wallet.checkout(app)
        val purchaseId = Wallet.options(checkout).getJSONObject("notes").getString("purchase_id")
        // The checkout's amount is in paise: ₹500 × 100 = 50000.
        assertEquals(50000.0, Wallet.options(checkout).getString("amount").toDouble(), 0.0)
        // Opening the checkout has already created a type 20 record for ₹500, still pending.
        assertEquals(listOf("500", "pending"), Wallet.lastPayment("181", "20").let { listOf(it["amount"].asString, it["status"].asString) })
        // The record and the checkout share one purchase id, which later links the gateway's
        // report to this top-up.
        assertEquals(purchaseId, Wallet.lastPayment("181", "20")["purchase_id"].asString)
        Wallet.leaveUnpaid(app)
        Account.shows(app, "Payment Cancelled")
        // A cancelled checkout credits nothing.
        assertEquals("0", HomeSession.obj("wallets")["181"].asJsonObject["real_balance"].asString)
        // Dismisses the cancel dialog so later clicks reach the screen.
        app.dialog()!!.dismiss()

        // the gateway reports the payment (the test's own call), then the checkout tells the app
        assertTrue(Wallet.pay(purchaseId)["success"].asBoolean)
        // Only after the server has the payment is the success handed to the app.
        Wallet.paid(app, purchaseId)
        // Runs 300 ms so the success dialog can appear before OK is clicked.
        app.run(300)
        app.click(app.top!!.getString(R.string.ok))
        // The balance shown must become ₹500.
        assertTrue(app.describe(), app.runUntil(5_000) { (app.find("tv_total_balance") as TextView).text == "₹500" })
        Account.shows(app, "Money added")
        // The history lists the credit as a new entry.
        Account.shows(app, "+₹500")
        assertEquals("500", HomeSession.obj("wallets")["181"].asJsonObject["real_balance"].asString)
    }

    /** Checks: no amount, then less than ₹100; neither reaches the checkout. */
    @Test
    fun amountIsRequiredAndAtLeast100() {
        // Runs as a different user from the top-up test.
        val app = HomeSession.start("9876500001")
        app.click("ll_wallet")
        Account.on(app, AddMoney::class.java)
        // Counts payment records first, so the end can show that neither attempt added one.
        val payments = HomeSession.list("payments").size
        app.click("addBtn")
        // With no amount, the field is marked with an error and nothing starts.
        assertEquals(app.top!!.getString(R.string.please_enter_amount), (app.find("et_enter_amount") as EditText).error)
        app.type("et_enter_amount", "50")
        app.click("addBtn")
        // An amount of 50 is below the ₹100.0 minimum, so the app shows the minimum.
        Account.shows(app, app.top!!.getString(R.string.please_add_minimum) + " ₹100.0")
        app.run(500)
        assertTrue(app.top is AddMoney)
        // Neither attempt created a payment record.
        assertEquals(payments, HomeSession.list("payments").size)
    }
}
