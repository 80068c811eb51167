/*
 * Walks the semen-ordering flow. A bull listing is opened (by the home banner or a direct launch),
 * the user picks a state, and straws are added with each row's plus button. The order then moves
 * through BullCartList to SemenOrderConfirmation, where submitting records a payment. Wallet.pay
 * settles that purchase, and onPaymentSuccess is then called on the live confirmation activity,
 * after which the order and stock screens show the new records. listing() gives the other tests a
 * loaded BullListing for a mobile number, optionally with the login's addresses emptied. Further
 * tests check the premium requirement, the 2000 minimum, a missing address, bull details with
 * video, and the advance booking list.
 */
package com.it.livestoc.semen

import android.view.View
import com.it.livestoc.account.Account
import com.it.livestoc.wallet.Wallet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.adapter.ChangedBullAdapter
import com.it.livestoc.activities.AdvanceSemenList
import com.it.livestoc.activities.BullCartList
import com.it.livestoc.activities.BullListing
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.MySemenOrder
import com.it.livestoc.activities.PlayVideo
import com.it.livestoc.activities.PremiumBullDetail
import com.it.livestoc.activities.SemenOrderConfirmation
import com.it.livestoc.activities.SemenStockRecord
import com.it.livestoc.activities.Splash
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveInitialLogin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class SemenOrderTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    private fun texts(app: AppDriver) = HomeSession.texts(app)

    /**
     * Bull numbers in adapter order; the !! calls throw while the adapter has no list.
     */
    private fun bulls(app: AppDriver) =
        (app.top!!.findViewById<RecyclerView>(R.id.news_listing).adapter as ChangedBullAdapter).dataList!!.map { it!!.bull_no }

    /**
     * Null until the view pager has at least one page; findViewById then searches its pages for
     * the banner image.
     */
    private fun banner(app: AppDriver): View? =
        app.top!!.findViewById<ViewGroup>(R.id.semen_viewpager)?.takeIf { it.childCount > 0 }?.findViewById(R.id.image)

    /** A premium farmer orders straws of two featured bulls of his state, pays, and sees the order and stock. */
    @Test
    fun premiumFarmerOrdersStrawsOfTwoBulls() {
        HomeSession.logIn("9876501201")
        val app = AppDriver()
        // Starts from Splash and waits up to 15 s for the home screen with a banner page.
        app.launch(Splash::class.java)
        assertTrue(app.runUntil(15_000) { app.top is LivestocCordinateLayout && banner(app) != null })
        banner(app)!!.performClick() // the featured-semen banner
        Account.on(app, BullListing::class.java)
        app.dialog()?.dismiss() // "enable location": the farmer picks his state instead
        app.click("tv_choose_state")
        // the Punjab bulls; a Haryana or Rajasthan bull is not sold there
        assertTrue(app.describe(), app.runUntil(5_000) { bulls(app) == listOf("S-101", "G-202") })
        assertTrue(texts(app).contains("S-101 (B001)"))
        // Two taps on row 0 and one on row 1 make three straws: S-101 × 2 and G-202 × 1.
        Semen.inRow(app, "news_listing", 0, "ll_plus").performClick()
        Semen.inRow(app, "news_listing", 0, "ll_plus").performClick()
        Semen.inRow(app, "news_listing", 1, "ll_plus").performClick()
        app.run(200)
        assertTrue(app.describe(), texts(app).contains("3 Items"))
        app.click("btn_send")
        Account.on(app, BullCartList::class.java)
        app.click("btn_send")
        Account.on(app, SemenOrderConfirmation::class.java)
        // 2 × 600 + 1 × 900 and the AI charge for 3 straws
        assertTrue(app.describe(), texts(app).containsAll(listOf("₹ 1200", "₹ 900", "₹ 300.0", "₹ 2400.0", "Dairy Farm Road")))
        app.click("btn_submit")
        // Submitting records the purchase; the wait is for a payment row belonging to user 1201.
        assertTrue(app.runUntil(5_000) { HomeSession.list("payments").any { it["users_id"].asString == "1201" } })
        val purchase = HomeSession.list("payments").last()
        // The row holds the amount as 2400, shown on screen as ₹ 2400.0.
        assertEquals(listOf("11", "2400"), listOf(purchase["type"].asString, purchase["amount"].asString))
        // Razorpay takes the payment and reports it to the server; the app hears of it too
        assertTrue(Wallet.pay(purchase["purchase_id"].asString)["success"].asBoolean)
        // Stack entries are references resolved with get(). The confirmation activity is found
        // there instead of through app.top, and single() fails unless there is exactly one.
        val confirm = app.stack.map { it.get() }.filterIsInstance<SemenOrderConfirmation>().single()
        // onPaymentSuccess is the activity's handler for a successful payment id; calling it on
        // that instance runs the app's post-payment path.
        confirm.onPaymentSuccess("pay_test")
        app.run(300)
        app.click(app.top!!.getString(R.string.ok))
        Account.on(app, LivestocCordinateLayout::class.java)
        app.click("btn_semen_order")
        Account.on(app, MySemenOrder::class.java)
        assertTrue(app.describe(), app.runUntil(5_000) { texts(app).containsAll(listOf("Sahiwal bull S-101(Gold)", "Gir bull G-202(Platinum)")) })
        // Orders are recorded one per bull, not one per straw, so three straws of two bulls give
        // two rows.
        assertEquals(2, HomeSession.list("semen_orders").count { it["users_id"].asString == "1201" })
        app.back()
        Account.on(app, LivestocCordinateLayout::class.java)
        app.click("btn_semen_stock")
        Account.on(app, SemenStockRecord::class.java)
        // The stock matches the cart: 2 straws of S-101 and 1 of G-202.
        assertTrue(app.describe(), app.runUntil(5_000) { texts(app).containsAll(listOf("S-101(Gold)", ": 2", "G-202(Platinum)", ": 1")) })
    }

    /** The bulls of the signed-in user's state, from the listing as the home banner opens it. */
    private fun listing(mobile: String, noAddress: Boolean = false): AppDriver {
        HomeSession.logIn(mobile)
        // The emptied address list is saved before launch, so every screen that follows reads a
        // login with no address.
        if (noAddress) saveInitialLogin(getInitialLogin().apply { default_address = ArrayList() })
        val app = AppDriver()
        app.launch(BullListing::class.java)
        app.dialog()?.dismiss()
        app.click("tv_choose_state")
        // Returns only after the chosen state's bulls have loaded, so callers can tap rows
        // straight away.
        assertTrue(app.describe(), app.runUntil(5_000) { bulls(app).isNotEmpty() })
        return app
    }

    /** Checks: sending needs premium (else the upgrade offer); an order must pass 2000 and have an address. */
    @Test
    fun orderNeedsPremiumAnAddressAndMoreThan2000() {
        var app = listing("9876500001") // not premium
        Semen.inRow(app, "news_listing", 0, "ll_plus").performClick()
        app.click("btn_send")
        Account.shows(app, R.string.upgrade_to_premium)
        // The refused send leaves the user on BullListing rather than moving to the cart.
        assertTrue(app.top is BullListing)

        // one straw of 600 and its AI charge: 700
        app.close()
        app = listing("9876501201")
        Semen.inRow(app, "news_listing", 0, "ll_plus").performClick()
        app.click("btn_send")
        Account.on(app, BullCartList::class.java)
        app.click("btn_send")
        Account.on(app, SemenOrderConfirmation::class.java)
        assertTrue(texts(app).contains("₹ 700.0"))
        app.click("btn_submit")
        Account.shows(app, R.string.your_should_be_at_least_2000)
        // asDouble compares amounts as numbers, so a stored 700 or 700.0 would both be caught.
        assertTrue(HomeSession.list("payments").none { it["users_id"].asString == "1201" && it["amount"].asDouble == 700.0 })

        // enough straws, but no address on the account
        app.close()
        app = listing("9876501201", noAddress = true)
        // Four straws of row 0 come to 4 × 600 + 4 × 100 = 2800, past the 2000 minimum, so the
        // only thing missing is the address.
        repeat(4) { Semen.inRow(app, "news_listing", 0, "ll_plus").performClick() }
        app.click("btn_send")
        Account.on(app, BullCartList::class.java)
        app.click("btn_send")
        Account.on(app, SemenOrderConfirmation::class.java)
        // The address prompt shows as soon as the confirmation opens. Submitting anyway then gives
        // the address1 message.
        Account.shows(app, R.string.please_add_new_address)
        app.click("btn_submit")
        Account.shows(app, R.string.please_enter_address1)
    }

    /** A bull's card opens its details (price, yields, dam records) and its video. */
    @Test
    fun bullDetailsAndVideo() {
        val app = listing("9876501201")
        // ll_parent is the row's card, and tapping it opens the detail screen.
        Semen.inRow(app, "news_listing", 0, "ll_parent").performClick()
        Account.on(app, PremiumBullDetail::class.java)
        assertTrue(app.describe(), app.runUntil(5_000) { texts(app).containsAll(listOf("S-101 (B001)", "Sahiwal", "2800 Kg")) })
        // Matches the ending so that any currency label before 600 does not matter.
        assertTrue(app.describe(), texts(app).any { it.endsWith(" 600") })
        app.click("ll_video")
        // The video screen is started as an activity; the shadow's queue returns that intent so
        // its component and path extra can be checked.
        val play = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PlayVideo::class.java.name, play.component!!.className)
        // The !! fails when the intent carries no path extra.
        assertTrue(play.getStringExtra("path")!!.endsWith("/video/bull1.mp4"))
    }

    /** The advance booking list (started directly: nothing in the app opens it) fills a cart. */
    @Test
    fun advanceBookingListFillsTheCart() {
        HomeSession.logIn("9876501201")
        val app = AppDriver()
        app.launch(AdvanceSemenList::class.java)
        val grid = { app.top!!.findViewById<RecyclerView>(R.id.bull_grid).adapter!!.itemCount }
        // The grid is counted through its adapter, waiting for exactly two bulls.
        assertTrue(app.describe(), app.runUntil(5_000) { grid() == 2 })
        Semen.inRow(app, "bull_grid", 1, "ll_plus").performClick()
        app.run(200)
        assertTrue(app.describe(), texts(app).contains("1 Items") && texts(app).any { it.endsWith(" 900.0") })
        app.click("btn_send")
        Account.on(app, BullCartList::class.java)
        // The cart lists G-202, so the single straw added came from row 1's bull.
        assertTrue(app.describe(), app.runUntil(3_000) { texts(app).contains("G-202 (B002)") })
    }
}
