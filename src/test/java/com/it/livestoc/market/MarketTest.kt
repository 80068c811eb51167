/*
 * Tests the buyer side of the market as seeded user 1: breed search by suggestion, the see-more
 * listing and its paging, the state and filter choices with their checks, an animal's details,
 * likes and shortlist, sharing, contacting a seller, and buying a featured package. Screens are
 * driven through AppDriver, and the server's rows are checked through HomeSession. Intents meant
 * for other apps (player, chooser, dialer, payment checkout) are caught through
 * Market.awaitStarted or Robolectric's record of started activities. contactSeller sets wallet
 * balances itself, because other tests in the same JVM may have changed them.
 */
package com.it.livestoc.market

import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.AnimalLisiting
import com.it.livestoc.activities.BuyPackage
import com.it.livestoc.activities.BuySection
import com.it.livestoc.activities.ExoPlayer
import com.it.livestoc.activities.FullViewActivity
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.MyFarmAnimal
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows show, so the search field's suggestion list can
class MarketTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Main screen › Buy, then the breed search: types [typed], picks the suggestion [breed]. */
    private fun searchBreed(app: AppDriver, typed: String, breed: String) {
        // Opens Buy only when it is not already on top. A later search can then start from the Buy
        // screen reached by going back.
        if (app.top !is BuySection) {
            app.click("buy_animal")
            assertTrue(app.runUntil(8_000) { app.top is BuySection })
        }
        app.type("auto_complete_edit_text", typed)
        val box = app.top!!.findViewById<AutoCompleteTextView>(R.id.auto_complete_edit_text)
        // Typing starts the search. The tap waits until the popup is showing and holds the breed's
        // row.
        assertTrue(app.runUntil(5_000) { box.isPopupShowing && app.find(breed) != null })
        app.click(breed) // a tap on the suggestion's row
        assertTrue(app.runUntil(5_000) { app.top is AnimalLisiting })
    }

    /** Taps the card of the listed animal titled [title] (category #id) and waits for its details. */
    private fun openDetail(app: AppDriver, title: String) {
        app.click(title)
        // Waiting for item_price means the details have loaded, not just that the screen started.
        assertTrue(app.runUntil(8_000) { app.top is AnimalDetailChanged && app.find("item_price") != null })
    }

    private fun okDialog(app: AppDriver, message: String) {
        // Passes once the message is either on screen or in the dialog. It then dismisses any
        // showing dialog; a snackbar needs no dismissal.
        assertTrue(Market.shown(app).toString(), app.runUntil(3_000) { Market.shown(app).contains(message) })
        app.dialog()?.dismiss()
        app.run(100)
    }

    /** Breed search, see-more list paged by 10, several states, then the filter. */
    @Test
    fun findAnimalsByBreedStateAndFilter() {
        val app = HomeSession.start("9876500001")
        searchBreed(app, "murr", "Murrah")
        Market.listing(app, listOf("Kali", "Rani"))
        // The breed search also records an interest row: user 1, breed id 106.
        assertTrue(HomeSession.list("user_interests").any { it["users_id"].asString == "1" && it["bread_id"].asString == "106" })
        app.back()
        assertTrue(app.runUntil(3_000) { app.top is BuySection })
        Account.shows(app, "tv_more_animal_sale")
        app.click("tv_more_animal_sale")
        // Waits for the first page, at least 10 rows, before scrolling.
        assertTrue(app.runUntil(5_000) { app.top is AnimalLisiting && Market.names(app).size >= 10 })
        // Scrolling to index 9, the first page's last row, is what asks the listing for the next
        // page.
        app.top!!.findViewById<RecyclerView>(R.id.animal_listing).scrollToPosition(9)
        // pages of 10: the second page holds the last 5 of the 15 animals on sale
        assertTrue(app.runUntil(8_000) { Market.names(app).size == 15 })

        app.click("ll_category")
        // The state picker takes more than one choice. After OK, tv_category shows them joined by
        // a comma with no space, and the list narrows to seven animals.
        Account.pick(app, "Gujarat")
        Account.pick(app, "Haryana")
        app.click(app.top!!.getString(R.string.ok))
        Market.listing(app, listOf("Heera", "Bhuri", "Kapila", "Kali", "Radha", "Ganga", "Rani"))
        assertEquals("Gujarat,Haryana", app.top!!.findViewById<TextView>(R.id.tv_category).text.toString())

        app.click("rv_filter")
        app.run(300)
        // The filter is its own window, so its views are looked up on that sheet and not on the
        // activity.
        val sheet = app.window()!!
        // Category is picked before breed, since the breed picker refuses to open without one
        // (checked in the next test).
        sheet.findViewById<TextView>(R.id.tv_choose_category).performClick()
        Account.pick(app, "Buffalo")
        sheet.findViewById<TextView>(R.id.tv_choose_breed).performClick()
        Account.pick(app, "Murrah")
        app.click(app.top!!.getString(R.string.ok))
        app.run(200)
        assertEquals("Murrah", sheet.findViewById<TextView>(R.id.tv_choose_breed).text.toString())
        // Price 60000 to 100000, female only; with Buffalo and Murrah this leaves the two Murrah
        // animals.
        sheet.findViewById<EditText>(R.id.et_min).setText("60000")
        sheet.findViewById<EditText>(R.id.et_max).setText("100000")
        sheet.findViewById<TextView>(R.id.radioFemale).performClick()
        sheet.findViewById<TextView>(R.id.btn_submit).performClick()
        Market.listing(app, listOf("Kali", "Rani"))
    }

    /** Input checks: breed before category, and the filter's price and age ranges. */
    @Test
    fun listingAndFilterChecks() {
        val app = HomeSession.start("9876500001")
        app.click("buy_animal")
        assertTrue(app.runUntil(8_000) { app.top is BuySection })
        Account.shows(app, "tv_more_animal_sale") // the section shows once the dashboard answers
        app.click("tv_more_animal_sale")
        assertTrue(app.runUntil(5_000) { app.top is AnimalLisiting && Market.names(app).isNotEmpty() })
        val top = app.top!!
        app.click("tv_breed")
        // Breed before category is refused with a message.
        okDialog(app, top.getString(R.string.please_select_category_first))

        app.click("rv_filter")
        app.run(300)
        val sheet = app.window()!!
        fun field(id: Int, text: String) = sheet.findViewById<EditText>(id).setText(text)
        fun submit(message: Int) {
            sheet.findViewById<TextView>(R.id.btn_submit).performClick()
            okDialog(app, top.getString(message))
        }
        // Each submit breaks one rule. For price: a min with no max, then a min above the max
        // (5000 > 4000). The price fields are then cleared, and age gets the same two rules: 5
        // with no max, then 5 > 3.
        field(R.id.et_min, "5000")
        submit(R.string.please_enter_max_price)
        field(R.id.et_max, "4000")
        submit(R.string.min_price_should_not_more_than_max)
        field(R.id.et_min, ""); field(R.id.et_max, "")
        field(R.id.et_age_min, "5")
        submit(R.string.please_enter_max_age)
        field(R.id.et_age_max, "3")
        submit(R.string.min_age_should_not_more_than_max)
    }

    /** An animal's details (photos, video, price), a like, the shortlist and its removal. */
    @Test
    fun detailsLikeAndShortlist() {
        val app = HomeSession.start("9876500001")
        searchBreed(app, "sahi", "Sahiwal")
        Market.listing(app, listOf("Nandi", "Ganga", "Gauri"))
        openDetail(app, "Cow #101")
        val detail = app.top!!
        // The rupee sign is replaced by "Rs ", so "₹55000" is compared as "Rs 55000".
        assertEquals("Rs 55000", detail.findViewById<TextView>(R.id.item_price).text.toString().replace("₹", "Rs "))
        assertTrue(HomeSession.texts(app).containsAll(listOf("Sahiwal", "Haryana")))
        // Opening the details records a view row for user 1 and animal 101.
        assertTrue(app.runUntil(3_000) { HomeSession.list("animal_views").any { it["users_id"].asString == "1" && it["animal_id"].asString == "101" } })

        // the video opens in the player
        app.click("tv_video_count")
        // The video count starts the app's ExoPlayer screen with the video's URL as an extra.
        val video = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ExoPlayer::class.java.name, video.component!!.className)
        assertTrue(video.getStringExtra("video_url")!!.endsWith("/video/ganga.mp4"))
        // a tap on the photo shows the photos full screen
        val pager = detail.findViewById<ViewPager>(R.id.image_pager)
        // A tap on the pager's first child opens the full-screen viewer, which receives both
        // photos in its intent.
        pager.getChildAt(0).performClick()
        assertTrue(app.runUntil(3_000) { app.top is FullViewActivity })
        assertEquals(2, app.top!!.intent.getStringArrayListExtra("photos")!!.size)
        app.back()
        assertTrue(app.runUntil(3_000) { app.top is AnimalDetailChanged })

        app.click("ll_like")
        // A like raises the count to 1 and stores a like row.
        assertTrue(app.runUntil(3_000) { detail.findViewById<TextView>(R.id.tv_like_count).text.toString() == "1" })
        assertTrue(HomeSession.list("animal_likes").any { it["users_id"].asString == "1" && it["animal_id"].asString == "101" })
        app.click("ll_fav")
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains(detail.getString(R.string.added_to_wishlist)) })
        assertTrue(HomeSession.list("animal_favorites").any { it["users_id"].asString == "1" && it["animal_id"].asString == "101" })

        // Menu › Shortlist lists it; its shortlist button takes it off
        while (app.top !is LivestocCordinateLayout) { app.back(); app.run(200) }
        // The loop above backs out one screen at a time until the home layout is on top, where the
        // menu is opened.
        app.click("menu")
        assertTrue(app.runUntil { HomeSession.texts(app).contains("Shortlist") })
        HomeSession.menuRow(app, "Shortlist").performClick()
        assertTrue(app.runUntil(3_000) { app.top is MyFarmAnimal })
        Market.listing(app, listOf("Ganga"))
        // The shortlist row's button carries the added_to_wishlist label. Tapping it removes the
        // animal, emptying both the list and user 1's favourite rows.
        app.click(detail.getString(R.string.added_to_wishlist))
        Market.listing(app, emptyList())
        assertTrue(app.runUntil(3_000) { HomeSession.list("animal_favorites").none { it["users_id"].asString == "1" } })
    }

    /** Sharing an animal sends a picture of it with the link carrying my referral code and the animal. */
    @Test
    fun shareAnimal() {
        val app = HomeSession.start("9876500001")
        searchBreed(app, "murr", "Murrah")
        Market.listing(app, listOf("Kali", "Rani"))
        openDetail(app, "Buffalo #103")
        app.click("ll_share")
        // Sharing starts a chooser. The intent being shared sits inside its EXTRA_INTENT and
        // carries an image stream and the link text.
        val chooser = Market.awaitStarted { it.action == Intent.ACTION_CHOOSER }
        assertNotNull(chooser)
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", share.type)
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM))
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("code=DEMO0001") && text.endsWith("animal_id=103"))
    }

    /** Each path the server's answer selects, and an animal with no number. */
    @Test
    fun contactSeller() {
        val app = HomeSession.start("9876500001")
        val ctx = app.top!!
        // a featured animal: the dialer opens at once and the contact is recorded
        searchBreed(app, "jaff", "Jaffarabadi")
        Market.listing(app, listOf("Heera"))
        app.click(ctx.getString(R.string.contact_seller))
        // The featured animal dials at once, using the seller's number in tel: form.
        assertEquals("tel:+919876500003", Market.awaitStarted { it.action == Intent.ACTION_DIAL }!!.data.toString())
        // The contact is stored as a sell-details row: buyer 1, product 110.
        assertTrue(app.runUntil(3_000) { HomeSession.list("animal_sell_details").any { it["buyer_id"].asString == "1" && it["product_id"].asString == "110" } })
        app.back(); app.run(300)

        // on sale: the wallet (empty: other tests in this JVM may have credited it) can't pay, so the dialog leads to adding money
        HomeSession.set("wallets", "1", "real_balance", "0"); HomeSession.set("wallets", "1", "livestoc_balence", "0")
        searchBreed(app, "gir", "Gir")
        Market.listing(app, listOf("Shyama", "Radha"))
        // The listing reads Shyama, Radha, so the second visible tv_upgrade belongs to Radha's
        // row. The click goes to that view's parent.
        fun contactRadha() = app.visible(app.top!!.window.decorView)
            .filter { it.id == R.id.tv_upgrade }[1].let { (it.parent as android.view.View).performClick() }
        contactRadha()
        // With both balances at 0, the dialog quotes the Rs 20 contact price and offers Add money.
        assertTrue(app.runUntil(5_000) { Market.shown(app).any { it.contains("Rs 20") } })
        app.click(ctx.getString(R.string.add_money))
        assertTrue(app.runUntil(3_000) { app.top is AddMoney })
        app.back(); app.run(300)

        // with money in the wallet, the dialog spends it and dials
        HomeSession.set("wallets", "1", "real_balance", "50")
        contactRadha()
        // (a row's own button says "Contact seller" too: wait for the dialog's)
        assertTrue(app.runUntil(5_000) { app.dialog()?.findViewById<TextView>(android.R.id.button1)?.text == ctx.getString(R.string.contact_seller) })
        // This tap only happens after the dialog's own positive button reads Contact seller.
        app.click(ctx.getString(R.string.contact_seller))
        assertEquals("tel:+919876500003", Market.awaitStarted { it.action == Intent.ACTION_DIAL }!!.data.toString())
        // Contacting spends 20 of the 50, leaving 30.
        assertTrue(app.runUntil(3_000) { HomeSession.obj("wallets")["1"].asJsonObject["real_balance"].asString == "30" })
        // paid once: the next contact dials straight away
        contactRadha()
        assertEquals("tel:+919876500003", Market.awaitStarted { it.action == Intent.ACTION_DIAL }!!.data.toString())
        // The second contact dials without spending: the balance stays 30.
        assertEquals("30", HomeSession.obj("wallets")["1"].asJsonObject["real_balance"].asString)

        // a listing without the seller's number
        openDetail(app, "Cow #108")
        app.click("contact_seller")
        // Cow #108 has no seller number, so contact_not_found shows and nothing is dialled.
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains(ctx.getString(R.string.contact_not_found)) })
    }

    /** The featured packages, a purchase id for one, and the payment's answer handed in. */
    @Test
    fun buyFeaturedPackage() {
        val app = HomeSession.start("9876500001")
        // Starts BuyPackage directly with package type 2 and animal 1.
        app.launch(BuyPackage::class.java, Intent().putExtra("package_type_id", "2").putExtra("animal_id", "1"))
        assertTrue(app.runUntil(5_000) { HomeSession.texts(app).contains("Featured for 15 days") })
        app.click("tv_buy")
        // The checkout is an activity in the com.razorpay package. awaitStarted drops started
        // intents without a component until a match turns up.
        val pay = Market.awaitStarted { it.component?.className.orEmpty().startsWith("com.razorpay") }
        assertTrue(pay.toString(), pay?.component?.className.orEmpty().startsWith("com.razorpay"))
        val bought = HomeSession.list("package_purchases").single()
        // The single purchase row is user 1, package 3, still unpaid, because no payment has been
        // reported.
        assertEquals(listOf("1", "3", "unpaid"), listOf("users_id", "package_id", "status").map { bought[it].asString })
        (app.top as BuyPackage).onPaymentSuccess("pay_test")
        app.run(300)
        assertTrue(Market.shown(app).contains(app.top!!.getString(R.string.seller_access_package_success)))
    }
}
