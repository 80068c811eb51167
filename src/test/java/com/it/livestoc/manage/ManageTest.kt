/*
 * Tests the seller side of the market: the My animals tabs, putting an animal on sale and
 * repricing it, marking it sold, and making it featured or premium by package or by payment. Each
 * test signs in as a seeded seller and works the real screens through AppDriver. It then checks
 * the server's rows through Manage and HomeSession. No checkout completes a payment here:
 * Wallet.pay marks the purchase paid on the server, and the test then calls the screen's
 * onPaymentSuccess itself. putBack restores each seeded animal's purpose and price and removes the
 * sellers' purchases, so each test starts from the seeded state.
 */
package com.it.livestoc.manage

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.it.livestoc.R
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.getCurrency
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.AnimalLisiting
import com.it.livestoc.activities.BuySection
import com.it.livestoc.activities.BuyPackage
import com.it.livestoc.activities.MakeAmimalPremium
import com.it.livestoc.activities.MakeSell
import com.it.livestoc.activities.MarkAsSold
import com.it.livestoc.activities.MyFarmAnimal
import com.it.livestoc.activities.MyPackages
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.market.Market
import com.it.livestoc.wallet.Wallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ManageTest {

    /**
     * Runs after each test. Manage.reset puts back the seeded purposes and prices and removes
     * package purchases, user packages and new sell records of users 1001 and 1002, and then the
     * session is cleared.
     */
    @After
    fun putBack() {
        Manage.reset()
        HomeSession.clear()
    }

    /**
     * Passes once the message appears, either among the screen's texts or as the showing dialog's
     * message, within five seconds. On failure the assertion text lists what was shown, followed
     * by the view tree.
     */
    private fun shows(app: AppDriver, message: String) =
        assertTrue(Market.shown(app).toString() + "\n" + app.describe(), app.runUntil(5_000) { Market.shown(app).contains(message) })

    /** Confirms the showing dialog with its button [button] (OK, Yes, Next). */
    private fun confirm(app: AppDriver, message: String, button: String) {
        shows(app, message)
        // Taps the button by its label only after the message is seen, so the tap is meant for the
        // dialog that carries it.
        app.click(button)
        // Gives the app 300 ms to act on the tap before the caller checks the result.
        app.run(300)
    }

    /**
     * Reads the animal's purpose code from the server rows. In these tests 0 is registered, 1 on
     * sale, 2 featured and 3 sold, matching the tab order in Manage.tab.
     */
    private fun purpose(id: String) = Manage.animal(id)["animal_purpose"].asString

    /** The four tabs, each with its animals and the action each offers. */
    @Test
    fun myAnimalsTabs() {
        // After reset, seller 1001 has two animals with purpose 0 and one with purpose 3. So the
        // Registered tab lists two names, On sale lists none, and Sold lists one.
        val app = Manage.myAnimals("9876501001")
        val ctx = app.top!!
        Manage.listing(app, listOf("Lakshmi", "Moti"))
        assertTrue(app.find(ctx.getString(R.string.sell_animal)) != null)
        Manage.tab(app, 1)
        Manage.listing(app, emptyList())
        Manage.tab(app, 3)
        Manage.listing(app, listOf("Champa"))
        // a sold animal offers no action
        assertTrue(app.visible(Manage.page(app)!!).none { it.id == R.id.ll_bottom_bar })
    }

    /** A registered animal goes on sale at a price from my address, then its price changes. */
    @Test
    fun putOnSaleThenChangePrice() {
        val app = Manage.myAnimals("9876501001")
        val ctx = app.top!!
        Manage.listing(app, listOf("Lakshmi", "Moti"))
        app.click(ctx.getString(R.string.sell_animal))
        assertTrue(app.runUntil(5_000) { app.top is MakeSell })
        // MakeSell fills in the seller's address, so only its start is matched.
        assertTrue(HomeSession.texts(app).any { it.startsWith("Farm 7, Canal Road") })
        // Choosing negotiable is what stores price_type 1, checked below.
        app.click("rb_negotiable")
        app.type("et_price", "45000")
        app.click("btn_submit")
        confirm(app, ctx.getString(R.string.successfully_added_animal), ctx.getString(R.string.ok))
        val lakshmi = Manage.animal("10001")
        // Expected row: purpose 1 (on sale), price 45000, price_type 1.
        assertEquals(listOf("1", "45000", "1"), listOf("animal_purpose", "price", "price_type").map { lakshmi[it].asString })
        assertTrue(lakshmi["address1"].asString.startsWith("Farm 7, Canal Road"))

        // back on my animals: it has left Registered for On sale
        assertTrue(app.runUntil(3_000) { app.top is MyFarmAnimal })
        // With Lakshmi moved to On sale, Registered holds only Moti.
        Manage.listing(app, listOf("Moti"))
        Manage.tab(app, 1)
        Manage.listing(app, listOf("Lakshmi"))

        // its details: the price dialog
        app.click("Cow #10001")
        // Waits for the price view as well as the screen, so the details have loaded before
        // lll_price is tapped.
        assertTrue(app.runUntil(8_000) { app.top is AnimalDetailChanged && app.find("item_price") != null })
        app.click("lll_price")
        app.run(200)
        // Sets the dialog's field directly and confirms with the platform's OK label.
        app.dialog()!!.findViewById<EditText>(R.id.categoryEditText).setText("42000")
        app.click(ctx.getString(android.R.string.ok))
        // Waits for the server's price first, then for the shown price. That view ends with the
        // number whatever currency sign comes before it, for example "₹42000".
        assertTrue(app.runUntil(5_000) { Manage.animal("10001")["price"].asString == "42000" })
        assertTrue(app.runUntil(3_000) {
            app.top!!.findViewById<TextView>(R.id.item_price).text.toString().endsWith("42000")
        })

        // a buyer's buy listing shows it (the newest first) at its new price
        val buyer = HomeSession.start("9876500001")
        buyer.click("buy_animal")
        assertTrue(buyer.runUntil(8_000) { buyer.top is BuySection })
        Account.shows(buyer, "tv_more_animal_sale") // the section shows once the dashboard answers
        buyer.click("tv_more_animal_sale")
        // The buy listing puts the newest first, so the animal just put on sale heads the list.
        assertTrue(buyer.runUntil(8_000) { buyer.top is AnimalLisiting && Market.names(buyer).firstOrNull() == "Lakshmi" })
        // The listing shows the price with CURRENCY_SYMBAL in front, so "42000" alone would not
        // match this text.
        assertTrue(buyer.find(CURRENCY_SYMBAL + "42000") != null)
    }

    /** The sale's checks: no price, a price of 0, no address; the price change's: a price of 0. */
    @Test
    fun sellChecks() {
        // Seller 1002 has one registered animal. A valid price still ends in the no-address
        // message for this seller.
        val app = Manage.myAnimals("9876501002")
        val ctx = app.top!!
        Manage.listing(app, listOf("Bholi"))
        app.click(ctx.getString(R.string.sell_animal))
        assertTrue(app.runUntil(5_000) { app.top is MakeSell })
        // Each call types a price, submits and dismisses the expected message. The form stays
        // open, so the three checks run in order: empty, 0, then 30000.
        fun submit(price: String, message: Int) {
            app.type("et_price", price)
            app.click("btn_submit")
            confirm(app, ctx.getString(message), ctx.getString(R.string.ok))
        }
        submit("", R.string.please_enter_animal_price)
        submit("0", R.string.please_enter_valid_animal_price)
        submit("30000", R.string.no_address)
        // None of the refused submits put the animal on sale; its purpose is still 0.
        assertEquals("0", purpose("10004"))
    }

    /** The price change's check: a price of 0 in the price dialog. */
    @Test
    fun zeroPriceRefused() {
        // Puts Moti on sale in the server's data before signing in, so the On sale tab lists it at
        // once.
        Manage.set("10002", "animal_purpose", "1")
        val app = Manage.myAnimals("9876501001")
        val ctx = app.top!!
        Manage.tab(app, 1)
        Manage.listing(app, listOf("Moti"))
        app.click("Buffalo #10002")
        assertTrue(app.runUntil(8_000) { app.top is AnimalDetailChanged && app.find("item_price") != null })
        app.click("lll_price")
        app.run(200)
        app.dialog()!!.findViewById<EditText>(R.id.categoryEditText).setText("0")
        app.click(ctx.getString(android.R.string.ok))
        shows(app, ctx.getString(R.string.please_enter_valid_animal_price))
        // The refused price of 0 leaves the seeded 70000 stored.
        assertEquals("70000", Manage.animal("10002")["price"].asString)
    }

    /** An animal on sale is marked sold, to one of the people who contacted me. */
    @Test
    fun markSoldToContact() {
        Manage.set("10002", "animal_purpose", "1")
        val app = Manage.myAnimals("9876501001")
        val ctx = app.top!!
        Manage.tab(app, 1)
        Manage.listing(app, listOf("Moti"))
        app.click(ctx.getString(R.string.mark_sold))
        // The purpose turns 3 on the Yes alone, before any buyer is chosen on MarkAsSold.
        confirm(app, ctx.getString(R.string.are_you_sure_you_want_to_sold), ctx.getString(R.string.yes))
        assertTrue(app.runUntil(5_000) { purpose("10002") == "3" })
        assertTrue(app.describe(), app.runUntil(5_000) { app.top is MarkAsSold && app.find("Demo Farmer") != null })
        assertTrue(app.find("Demo Dealer") != null)
        // the row of Demo Farmer: its Select
        val row = app.find("Demo Farmer")!!.parent as android.view.View
        row.findViewById<TextView>(R.id.tv_select).performClick()
        // The sale is recorded as a sell-details row: product 10002, buyer 1, seller 1001, action
        // 1.
        assertTrue(app.runUntil(5_000) {
            HomeSession.list("animal_sell_details").any {
                it["product_id"].asString == "10002" && it["buyer_id"].asString == "1" && it["seller_id"].asString == "1001" && it["action"].asString == "1"
            }
        })
        assertTrue(app.runUntil(5_000) { app.top is MyFarmAnimal })
        Manage.tab(app, 3)
        // The Sold tab now lists Moti ahead of the seeded sold animal.
        Manage.listing(app, listOf("Moti", "Champa"))
    }

    /** Featured by payment: On sale › Make featured › Next asks the checkout; the payment's report features it. */
    @Test
    fun featureByPayment() {
        // Sets up an on-sale animal with a seller contact before the listing loads, so the tab
        // reads both values.
        Manage.set("10001", "animal_purpose", "1")
        Manage.set("10001", "seller_contact", "+919876501001")
        val app = Manage.myAnimals("9876501001")
        val ctx = app.top!!
        Manage.tab(app, 1)
        Manage.listing(app, listOf("Lakshmi"))
        app.click(ctx.getString(R.string.make_featured))
        shows(app, ctx.getString(R.string.make_featured_message))
        app.click(ctx.getString(R.string.next))
        // Wallet.checkout waits for the checkout to start, and Wallet.options reads the options
        // handed to it.
        val pay = Wallet.options(Wallet.checkout(app))
        assertEquals(15000.0, pay.getString("amount").toDouble(), 0.1)
        // single() holds because reset removes user 1001's purchases after every test. The new row
        // is package 21 for animal 10001, still unpaid.
        val bought = HomeSession.list("package_purchases").single { it["users_id"].asString == "1001" }
        assertEquals(listOf("21", "10001", "unpaid"), listOf("package_id", "animal_id", "status").map { bought[it].asString })
        // Before payment the animal is still on sale (1). Only the payment's report moves it to
        // featured (2).
        assertEquals("1", purpose("10001"))
        // Wallet.pay marks the purchase paid on the server. The onPaymentSuccess call below then
        // plays the checkout's success callback.
        Wallet.pay(bought["purchase_id"].asString)
        assertEquals("2", purpose("10001"))
        (app.top as MyFarmAnimal).onPaymentSuccess("pay_test")
        confirm(app, ctx.getString(R.string.seller_access_package_success), ctx.getString(R.string.ok))
        // Tab 2 is Featured; the paid animal is now listed there.
        Manage.tab(app, 2)
        Manage.listing(app, listOf("Lakshmi"))
    }

    /** A featured package bought, then my packages: it features my animal and is used up. */
    @Test
    fun featureWithPackage() {
        Manage.set("10002", "animal_purpose", "1")
        val app = HomeSession.start("9876501001")
        val ctx = app.top!!
        // the featured packages, as the listing opens them for an animal
        app.launch(BuyPackage::class.java, Intent().putExtra("package_type_id", "2").putExtra("animal_id", "10002"))
        // The package's name appearing shows that the package list has loaded.
        assertTrue(app.runUntil(5_000) { HomeSession.texts(app).contains("Featured for 15 days") })
        app.click("tv_buy")
        Wallet.checkout(app)
        val bought = HomeSession.list("package_purchases").single { it["users_id"].asString == "1001" }
        Wallet.pay(bought["purchase_id"].asString)
        (app.top as BuyPackage).onPaymentSuccess("pay_test")
        confirm(app, ctx.getString(R.string.seller_access_package_success), ctx.getString(R.string.ok))
        assertTrue(app.runUntil(5_000) { app.top is MyPackages && HomeSession.texts(app).contains("Featured for 15 days") })
        // Before use, the bought package shows one animal left.
        assertTrue(HomeSession.texts(app).contains("1 " + ctx.getString(R.string.animals)))
        app.click(ctx.getString(R.string.consume))
        confirm(app, ctx.getString(R.string.congratulation_your_animal_is_featured), ctx.getString(R.string.ok))
        // Consuming features animal 10002 (purpose 2) and uses up the package, leaving
        // package_call_left at 0.
        assertEquals("2", purpose("10002"))
        val pack = HomeSession.list("user_packages").single { it.has("users_id") && it["users_id"].asString == "1001" }
        assertEquals("0", pack["package_call_left"].asString)

        // used up: a second use is refused
        Manage.set("10001", "animal_purpose", "1")
        // A second on-sale animal is offered the same, now empty, package. It shows 0 animals, and
        // consume is refused with a message.
        app.launch(MyPackages::class.java, Intent().putExtra("package_type_id", "2").putExtra("animal_id", "10001"))
        assertTrue(app.runUntil(5_000) { HomeSession.texts(app).contains("0 " + ctx.getString(R.string.animals)) })
        app.click(ctx.getString(R.string.consume))
        shows(app, "No featured package left, please buy one")
    }

    /** Upgrading two animals, as My animals starts it: the premium plan for both, and its checkout, left unpaid. */
    @Test
    fun upgradeTwoAnimalsToPremium() {
        val app = HomeSession.start("9876501001")
        val ctx = app.top!!
        app.launch(MakeAmimalPremium::class.java, Intent().putStringArrayListExtra("animal_id", arrayListOf("10001", "10002"))
            .putExtra("msg", ctx.getString(R.string.upgraded_to_premium)).putExtra("title", ctx.getString(R.string.upgrade_to_premium)))
        // The plan's price, shown with getCurrency's prefix, appearing means the plans have
        // loaded.
        assertTrue(app.describe(), app.runUntil(5_000) { HomeSession.texts(app).contains(getCurrency() + "500.0") })
        val texts = HomeSession.texts(app)
        // Only the premium plan is offered here; the normal one is absent.
        assertTrue(texts.toString(), texts.contains("Premium listing") && !texts.contains("Normal listing"))
        assertTrue(texts.toString(), texts.any { it.startsWith("1. Shown above the normal listings for 30 days\n2. ") })
        app.click("btn_premium_send")
        val pay = Wallet.options(Wallet.checkout(app))
        // The checkout amount is 100 times the payment row's amount: the row holds 500 and the
        // checkout 50000.
        assertEquals(50000.0, pay.getString("amount").toDouble(), 0.1)
        val payment = Wallet.lastPayment("1001", "12")
        // The stored payment carries the same purchase id as the checkout's notes. It stays
        // pending because nothing was paid.
        assertEquals(listOf(pay.getJSONObject("notes").getString("purchase_id"), "500", "pending"),
            listOf("purchase_id", "amount", "status").map { payment[it].asString })
    }
}
