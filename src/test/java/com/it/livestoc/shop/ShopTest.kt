/*
 * Robolectric UI tests that drive the shop through AppDriver: search and sort, cart and checkout,
 * the empty cart, reviews, the wishlist and interest in a featured product. Each test starts a
 * session from a mobile number, either with HomeSession.start or with Shop.open, which lands on
 * ShoppingScreen. It then acts on views by id or visible text and checks both the screen and the
 * server's records read through HomeSession.list. Cart, order, review and like records on the
 * server outlive a test, so tests that need a known cart empty it first, and checks pick the last
 * matching record. Throughout, mobile 98765017xx signs in the user whose id is 17xx.
 */
package com.it.livestoc.shop

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AllProducts
import com.it.livestoc.activities.MyShoppingOrders
import com.it.livestoc.activities.ProceedCheckOut
import com.it.livestoc.activities.ShoppingCartScreen
import com.it.livestoc.activities.ShoppingProductDetail
import com.it.livestoc.activities.ShoppingScreen
import com.it.livestoc.activities.ViewAllReviewsProduct
import com.it.livestoc.adapter.CartShopAdapter
import com.it.livestoc.adapter.ShoppingAdapter
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.wallet.Wallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Every test here runs on a 360 by 640 dp screen, so the layouts and lists fit the same way each
 * run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows show, so the search field's suggestion list can
class ShopTest {

    /**
     * JUnit runs this after every test, failed ones included, so the next test does not start with
     * this one's device state.
     */
    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /**
     * Opens a product by its visible name and waits up to five seconds for the detail title to
     * match, because the screen can appear before its data has filled in.
     */
    private fun detail(app: AppDriver, name: String) {
        // The name is matched as visible text, so the product must already be on screen.
        app.click(name)
        Account.on(app, ShoppingProductDetail::class.java)
        // On timeout, app.describe() becomes the failure message, dumping what was on screen.
        assertTrue(app.describe(), app.runUntil(5_000) { app.top!!.findViewById<TextView>(R.id.tv_title_2).text.toString() == name })
    }

    /** The sort menu's window (a popup, which is neither the activity's window nor a dialog). */
    private fun popup(): View {
        // The popup is not reachable from the activity, so the hidden WindowManagerGlobal is read
        // by reflection to get every root view the process has attached.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null)) as List<*>
        // Takes the newest root view holding the price option; last throws if the popup never
        // attached.
        return views.filterIsInstance<View>().last { it.findViewById<View>(R.id.tv_price_low_to_high) != null }
    }

    /**
     * Reads the cart's names straight from its adapter; the double bang fails the wait's check if
     * the list has not loaded yet.
     */
    private fun cartNames(app: AppDriver) =
        (app.top!!.findViewById<RecyclerView>(R.id.rvProducts).adapter as CartShopAdapter).dataList!!.map { it.name }

    /** The shop's search suggests products and opens the picked one; a group's "See more" lists its products. */
    @Test
    fun searchAndBrowse() {
        // Shop.open has already checked ShoppingScreen and the "Cattle feed" group.
        val app = Shop.open("9876501701")
        app.type("auto_complete_edit_text", "mineral")
        val search = app.top!!.findViewById<AutoCompleteTextView>(R.id.auto_complete_edit_text)
        // Waits for the dropdown to be showing and filtered to a single entry, so the next click
        // can only hit that suggestion.
        assertTrue(app.runUntil(5_000) { search.isPopupShowing && search.adapter.count == 1 })
        app.click("Mineral Mix Plus") // the user taps the suggestion
        Account.on(app, ShoppingProductDetail::class.java)
        Account.shows(app, "Chelated mineral mixture for cattle, sheep and goats.")
        // Back from the detail must return to the shop, not leave it.
        app.back()
        Account.on(app, ShoppingScreen::class.java)
        // The id names a container; its visible label is "See more".
        app.click("ll_product_sale") // "See more" beside the first group, Cattle feed
        Account.on(app, AllProducts::class.java)
        // The count label must read three products for the group.
        Account.shows(app, "3 Product")
        // A lambda rather than a value, so each call in runUntil re-reads the adapter after the
        // sort reorders it.
        val listed = { (app.top!!.findViewById<RecyclerView>(R.id.rvCategories).adapter as ShoppingAdapter).dataList!!.map { it.name } }
        // The group's default order, before any sort.
        assertTrue(app.runUntil(3_000) { listed() == listOf("Dairy Gold Feed", "Calf Starter", "Goat Pellets") })
        app.click("sort")
        // Gives the sort popup 200 ms to attach its window before popup() searches for it.
        app.run(200)
        // The option is clicked on the view itself, because it lives in a separate window from the
        // activity's views.
        popup().findViewById<TextView>(R.id.tv_price_low_to_high).performClick()
        // Low to high reverses the list here: Goat Pellets costs least and Dairy Gold Feed, at
        // 1250, the most.
        assertTrue(app.runUntil(5_000) { listed() == listOf("Goat Pellets", "Calf Starter", "Dairy Gold Feed") })
    }

    /** Two products into the cart, one quantity raised, checkout cash on delivery, then the order in My orders. */
    @Test
    fun cartCheckoutCashOnDeliveryAndOrders() {
        // The server keeps user 1701's cart between tests, so it is emptied first; otherwise the
        // totals and names checked below would include old lines.
        Shop.emptyCart("1701")
        val app = Shop.open("9876501701")
        // Adds each product from its own detail screen, then goes back to the shop before the next
        // one.
        for (name in listOf("Dairy Gold Feed", "Mineral Mix Plus")) {
            detail(app, name)
            app.click("tvAddCart")
            // Waits for the add's confirmation before going back, so the add has finished.
            Account.shows(app, "Added to cart")
            app.back()
            Account.on(app, ShoppingScreen::class.java)
        }
        app.click("Cart")
        Account.on(app, ShoppingCartScreen::class.java)
        // The cart lists lines in the order they were added.
        assertTrue(app.describe(), app.runUntil(5_000) { cartNames(app) == listOf("Dairy Gold Feed", "Mineral Mix Plus") })
        Account.shows(app, "₹ 1649") // 1250 + 399
        app.click("increment_qty_iv") // the first line, Dairy Gold Feed: 1 -> 2
        // Two of Dairy Gold Feed and one Mineral Mix Plus: 2 × 1250 + 399 = 2899.
        Account.shows(app, "₹ 2899")
        // The raised quantity must also reach the server's cart, where product 17001 is Dairy Gold
        // Feed.
        assertEquals("2", Shop.cart("1701").first { it["product_id"].asString == "17001" }["qty"].asString)

        app.click("tv_proceed_to_checkout")
        Account.on(app, ProceedCheckOut::class.java)
        // The checkout shows the user's saved address.
        Account.shows(app, "Farm 7, Canal Road, Ludhiana, Punjab, 141001")
        app.click("tv_cod")
        Account.shows(app, "Your order has been placed, pay on delivery")
        // Confirming the order returns to the shop.
        app.click("OK")
        Account.on(app, ShoppingScreen::class.java)
        // Orders from earlier runs stay on the server, so the newest one for user 1701 is the one
        // just placed.
        val order = HomeSession.list("shop_orders").last { it["users_id"].asString == "1701" }
        // The order holds Dairy Gold Feed at quantity 2, paid cash on delivery.
        assertEquals(listOf("17001", "2", "COD"), listOf("product_id", "product_qty", "order_type").map { order[it].asString })

        app.click("Orders")
        Account.on(app, MyShoppingOrders::class.java)
        // My orders must show the same order id the server gave.
        Account.shows(app, "Order ID : ${order["id"].asString}")
        Account.shows(app, "Dairy Gold Feed")
    }

    /** An empty cart shows as empty and offers no checkout. */
    @Test
    fun emptyCartCannotCheckOut() {
        // User 1702's cart is emptied first, because another test leaves a line in it.
        Shop.emptyCart("1702")
        val app = HomeSession.start("9876501702")
        app.click("ll_cart")
        Account.on(app, ShoppingCartScreen::class.java)
        Account.shows(app, "Your cart is empty")
        // find returns null, so no visible checkout button is offered.
        assertTrue(app.find("tv_proceed_to_checkout") == null)
        // Clicks the hidden button directly, to check that its handler also refuses to move on
        // from an empty cart.
        app.top!!.findViewById<TextView>(R.id.tv_proceed_to_checkout).performClick()
        // After 500 ms the cart screen must still be on top.
        app.run(500)
        assertTrue(app.top is ShoppingCartScreen)
    }

    /** A tap on a product's picture in the cart opens that product. */
    @Test
    fun cartPictureOpensTheProduct() {
        Shop.emptyCart("1702")
        // Product 17002 goes into the cart through the server, skipping the shop's screens.
        Account.post("s/ecom/add_cart", "user_id" to "1702", "product_id" to "17002", "type" to "1", "qty" to "1")
        val app = HomeSession.start("9876501702")
        app.click("ll_cart")
        Account.on(app, ShoppingCartScreen::class.java)
        // Allows up to ten seconds, because the cart's line and its picture load from the server.
        assertTrue(app.describe(), app.runUntil(10_000) { app.find("product_iv") != null })
        app.click("product_iv")
        Account.on(app, ShoppingProductDetail::class.java)
        // The detail screen's title identifies which product opened; 17002 is Calf Starter.
        assertTrue(app.describe(), app.runUntil(5_000) { app.top!!.findViewById<TextView>(R.id.tv_title_2).text.toString() == "Calf Starter" })
        // Empties the cart again, so it holds nothing for later tests of user 1702.
        Shop.emptyCart("1702")
    }

    /** An address without a position cannot take an order; paying online leaves the purchase unpaid. */
    @Test
    fun checkoutNeedsAPlacedAddressAndOnlineStaysUnpaid() {
        // User 1703's saved address has no position, which is what makes cash on delivery refuse
        // below.
        Shop.emptyCart("1703")
        Account.post("s/ecom/add_cart", "user_id" to "1703", "product_id" to "17002", "type" to "1", "qty" to "1")
        var app = HomeSession.start("9876501703")
        app.click("ll_cart")
        Account.on(app, ShoppingCartScreen::class.java)
        assertTrue(app.describe(), app.runUntil(10_000) { app.find("tv_proceed_to_checkout") != null })
        app.click("tv_proceed_to_checkout")
        Account.on(app, ProceedCheckOut::class.java)
        app.click("tv_cod")
        // The message is read from the app's string resource, so the check holds whatever its
        // wording.
        Account.shows(app, app.top!!.getString(R.string.please_change_your_address_there_might_be_some_technical_issue_with_this))
        // No order was created for user 1703.
        assertTrue(HomeSession.list("shop_orders").none { it["users_id"].asString == "1703" })

        // The first session is closed before another user signs in.
        app.close()
        Shop.emptyCart("1701")
        // Product 17004, the Milking Bucket, goes into user 1701's emptied cart.
        Account.post("s/ecom/add_cart", "user_id" to "1701", "product_id" to "17004", "type" to "1", "qty" to "1")
        app = HomeSession.start("9876501701")
        app.click("ll_cart")
        Account.on(app, ShoppingCartScreen::class.java)
        assertTrue(app.describe(), app.runUntil(10_000) { app.find("tv_proceed_to_checkout") != null })
        app.click("tv_proceed_to_checkout")
        Account.on(app, ProceedCheckOut::class.java)
        app.click("tv_payonline")
        // Paying online launches the checkout; Wallet.checkout captures that launch request.
        val checkout = Wallet.checkout(app)
        assertEquals("129800", Wallet.options(checkout).getString("amount")) // 1100 + 18 % tax, in paise
        // The checkout is cancelled, so nothing is paid.
        Wallet.leaveUnpaid(app)
        // The payment record, of type 14, stays pending.
        assertEquals("pending", Wallet.lastPayment("1701", "14")["status"].asString)
        // The cart keeps its single line because the purchase was never paid.
        assertEquals(1, Shop.cart("1701").size)
    }

    /** A product's review is written with stars and a comment, then shows on the product and in all its reviews. */
    @Test
    fun writeAReviewAndSeeIt() {
        val app = Shop.open("9876501701")
        // Calf Starter is product 17002, whose review records are checked below.
        detail(app, "Calf Starter")
        app.click("writeAReview")
        // Waits for the review dialog, since its window is separate from the activity's.
        assertTrue(app.runUntil(3_000) { app.dialog() != null })
        val window = app.dialog()!!.window!!.decorView
        // A zero rating must be rejected even with a comment filled in.
        app.visible(window).filterIsInstance<RatingBar>().first().rating = 0f
        // The fields are found among the dialog's visible views, taking the first of each type.
        app.visible(window).filterIsInstance<android.widget.EditText>().first().setText("Calves took to it at once")
        app.click("OK")
        // The dialog answers with a prompt for a rating.
        Account.shows(app, "Please give a rating")

        // The dialog is opened again for a valid attempt.
        app.click("writeAReview")
        assertTrue(app.runUntil(3_000) { app.dialog() != null })
        val again = app.dialog()!!.window!!.decorView
        app.visible(again).filterIsInstance<RatingBar>().first().rating = 4f
        app.visible(again).filterIsInstance<android.widget.EditText>().first().setText("Calves took to it at once")
        app.click("OK")
        // Waits for the server's review record before checking the screen.
        assertTrue(app.runUntil(5_000) { HomeSession.list("shop_reviews").any { it["product_id"].asString == "17002" } })
        // The dialog must close and the new comment must show on the product.
        assertTrue(app.describe(), app.runUntil(5_000) { app.dialog() == null && app.find("Calves took to it at once") != null })
        val review = HomeSession.list("shop_reviews").last { it["product_id"].asString == "17002" }
        // The review belongs to user 1701, with four stars and the user's name, Shop Farmer.
        assertEquals(listOf("1701", "4", "Shop Farmer"), listOf("user_id", "rating", "users_name").map { review[it].asString })

        app.back()
        detail(app, "Dairy Gold Feed") // two reviews: the latest shows, the rest behind "See all reviews"
        // The id is visible, so "See all reviews" is offered.
        Account.shows(app, "llMoreReviews")
        app.click("llMoreReviews")
        Account.on(app, ViewAllReviewsProduct::class.java)
        // One of Dairy Gold Feed's existing reviews appears in the full list.
        Account.shows(app, "Yield went up in two weeks.")
    }

    /** The heart puts a product in the wishlist, which the shop's Shortlist tab lists. */
    @Test
    fun wishlist() {
        // Posts add_like again for each of user 1702's existing likes, relying on a repeat
        // add_like to undo the like, so the heart below adds rather than removes.
        for (like in HomeSession.list("shop_likes").filter { it["users_id"].asString == "1702" }) {
            Account.post("s/ecom/add_like", "user_id" to "1702", "product_id" to like["product_id"].asString, "type" to "1")
        }
        val app = Shop.open("9876501702")
        detail(app, "Milking Bucket")
        app.click("img_heart")
        // Tapping the heart confirms that the product was added to the wishlist.
        Account.shows(app, "Added to your wishlist")
        // The server records the like of product 17004 for user 1702.
        assertTrue(HomeSession.list("shop_likes").any { it["users_id"].asString == "1702" && it["product_id"].asString == "17004" })
        app.back()
        Account.on(app, ShoppingScreen::class.java)
        app.click("Shortlist")
        Account.on(app, AllProducts::class.java)
        Account.shows(app, "Milking Bucket")
        // Only liked products are listed, so Dairy Gold Feed, which was never liked, must be
        // absent.
        assertFalse(HomeSession.texts(app).contains("Dairy Gold Feed"))
    }

    /** "Interested" on the home's featured product is recorded for the signed-in user. */
    @Test
    fun interestInAFeaturedProduct() {
        val app = HomeSession.start("9876501702")
        // Waits for the home's featured product card before tapping it.
        Account.shows(app, "Mineral Mix Plus")
        app.click("rl_interested")
        Account.shows(app, "Thank you for your interest, our team will call you soon")
        // The interest is recorded on the server for user 1702.
        assertTrue(HomeSession.list("shop_interests").any { it["users_id"].asString == "1702" && it["product_id"].asString == "17001" })
    }
}
