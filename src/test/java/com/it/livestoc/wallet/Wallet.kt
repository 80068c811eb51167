package com.it.livestoc.wallet

import android.content.Intent
import com.google.gson.JsonObject
import com.it.livestoc.account.Account
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.razorpay.Checkout
import com.razorpay.CheckoutActivity
import com.razorpay.PaymentResultListener
import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The wallet tests' steps: a signed-in start, the checkout closing, and the payment gateway's report. */
object Wallet {

    /** The user's last payment record of [type] on the server (20 top-up, 32 user premium). */
    fun lastPayment(usersId: String, type: String): JsonObject =
        HomeSession.list("payments").last { it["users_id"].asString == usersId && it["type"].asString == type }

    /** The payment gateway reports the payment of [purchaseId] captured: the test's own call, the only one that pays. */
    fun pay(purchaseId: String): JsonObject = Account.post("gateway/paid", "purchase_id" to purchaseId, "payment_id" to "pay_$purchaseId")

    /**
     * Waits until the app opens Razorpay's checkout and takes that request; the checkout's own
     * screen does not run in this host, so it completes nothing. Returns the request.
     */
    fun checkout(app: AppDriver): Intent {
        val request = Account.started(app, CheckoutActivity::class.java)
        assertNotNull("no checkout\n" + app.describe(), request)
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return request!!
    }

    /** The checkout's options (amount in paise, notes with the purchase id) as the app handed them over. */
    fun options(checkout: Intent) = JSONObject(checkout.getStringExtra("OPTIONS")!!)

    /**
     * The user backs out of the checkout unpaid; the test hands the app the checkout's answer (the
     * library's own reporting does not run in this host either).
     */
    fun leaveUnpaid(app: AppDriver) {
        (app.top as PaymentResultListener).onPaymentError(Checkout.PAYMENT_CANCELED, "Payment Cancelled")
        app.run(300)
    }

    /** After the gateway reported [purchaseId] paid, the checkout hands the app its success (the looper is not run). */
    fun paid(app: AppDriver, purchaseId: String) = (app.top as PaymentResultListener).onPaymentSuccess("pay_$purchaseId")

    /**
     * The top activity finishes and the host hands its result to the activity below, which
     * started it for a result (the checkout's cancel to its fragment, AddMoney's top-up to its caller).
     */
    fun returnResult(app: AppDriver) {
        assertTrue(app.top!!.isFinishing)
        app.run(300)
    }
}
