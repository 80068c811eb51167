/*
 * Robolectric tests of premium membership, bought through the side menu. One test drives the whole
 * purchase: the wallet falls short, so it tops up on AddMoney. The top-up is cancelled first, then
 * paid through the Wallet helpers. The confirmation screen then spends the new balance on the
 * membership. The other test makes a purchase straight through the server's API and checks that
 * Purchase History shows it.
 */
package com.it.livestoc.wallet

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.viewpager.widget.ViewPager
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.BuyUserPackage
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.MakeUserPremium
import com.it.livestoc.activities.MyPurchase
import com.it.livestoc.activities.UserUpgradeConfirmation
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
class MembershipTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /**
     * The cast fails if the id is not a TextView.
     */
    private fun text(app: AppDriver, id: String) = (app.find(id) as TextView).text.toString()

    /**
     * Opens the side menu and waits for the row's text, then clicks the row view that
     * HomeSession.menuRow finds.
     */
    private fun openMenuRow(app: AppDriver, row: String) {
        app.click("menu")
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains(row) })
        HomeSession.menuRow(app, row).performClick()
    }

    /**
     * Menu › Premium Packages, Gold for 6 animals with a district manager; the wallet is short,
     * so Add money, whose checkout first ends unpaid (nothing changes); paid, it returns to the
     * confirmation, which pays from the wallet: the user is premium.
     */
    @Test
    fun membershipIsBoughtFromTheWalletOnceToppedUp() {
        val app = HomeSession.start("9876500182")
        openMenuRow(app, "Premium Packages")
        Account.on(app, MakeUserPremium::class.java)
        Account.shows(app, "Premium Gold")
        val pager = app.top!!.findViewById<ViewPager>(R.id.pack_viewpager)
        // The pager's children are only the pages it has built, so the Gold card is found among
        // those, not by position.
        val gold = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_package_name).text == "Premium Gold" }
        gold.findViewById<View>(R.id.btn_proceed).performClick()
        Account.on(app, BuyUserPackage::class.java)
        assertEquals(listOf("5", "999", "799"), listOf(text(app, "et_no_of_straws"), text(app, "tv_actual_price"), text(app, "tv_offer_price")))
        // One more animal raises the count from 5 to 6 and the offer price from 799 to 899.0.
        app.click("ll_plus")
        assertEquals(listOf("6", "899.0"), listOf(text(app, "et_no_of_straws"), text(app, "tv_offer_price")))
        // The second spinner entry picks a district manager.
        app.top!!.findViewById<AppCompatSpinner>(R.id.spinner).setSelection(1)
        // Runs 200 ms so the selection takes effect before the purchase.
        app.run(200)
        app.click("btn_buy")
        Account.on(app, UserUpgradeConfirmation::class.java)
        // The confirmation offers Add money because the wallet cannot cover the price.
        assertTrue(app.runUntil(5_000) { app.find(app.top!!.getString(R.string.add_money)) != null })
        Account.shows(app, "To pay")

        // The confirmation's submit opens AddMoney, which returns its result to the confirmation
        // once it finishes.
        app.click("btn_submit")
        Account.on(app, AddMoney::class.java)
        app.type("et_enter_amount", "1000")
        app.click("addBtn")
        // The top-up's purchase id comes from the checkout's notes.
        val purchaseId = Wallet.options(Wallet.checkout(app)).getJSONObject("notes").getString("purchase_id")
        Wallet.leaveUnpaid(app)
        Account.shows(app, "Payment Cancelled")
        app.dialog()!!.dismiss()
        // The cancelled top-up leaves the user not premium.
        assertEquals("0", HomeSession.user("182")["premium"].asString)

        Wallet.pay(purchaseId)
        Wallet.paid(app, purchaseId)
        // AddMoney finishes and its result reaches the confirmation, which then pays for the
        // membership from the wallet.
        Wallet.returnResult(app)
        Account.shows(app, "Congratulations! You are now a premium member")
        assertEquals("1", HomeSession.user("182")["premium"].asString)
        // The ₹1000 top-up less the 899 paid leaves 101.
        assertEquals("101", HomeSession.obj("wallets")["182"].asJsonObject["real_balance"].asString)
        val bought = Wallet.lastPayment("182", "32")
        // The type 32 record is paid for 899, with package 1 and admin 501, the district manager
        // chosen.
        assertEquals(listOf("paid", "899", "1", "501"), listOf("status", "amount", "package_id", "admin_id").map { bought[it].asString })
        app.click(app.top!!.getString(R.string.ok))
        // OK leaves the confirmation for the app's main layout.
        assertTrue(app.runUntil(5_000) { app.top is LivestocCordinateLayout })
    }

    /** Menu › Purchase History lists the membership the user bought (through the server's API here). */
    @Test
    fun myPurchasesListTheMembership() {
        // Every call goes to a path under "h/" as user 183, with the call's own fields appended.
        val post = { path: String, fields: Array<Pair<String, String>> -> Account.post("h/$path", "users_id" to "183", *fields) }
        // Opens a type 20 top-up of ₹1000; its purchase id is read from the first entry of the
        // response's data.
        val topUp = post("api/get_last_log_id", arrayOf("type" to "20", "amount" to "1000"))["data"].asJsonArray[0].asJsonObject
        // Pays the top-up, so the user has a balance to spend.
        Wallet.pay(topUp["purchase_id"].asString)
        // Prices a type 32 purchase at 799, which returns the purchase id to use.
        val calc = post("section_prop/get_section_prop_calculation", arrayOf("type" to "32", "total_price" to "799"))
        // The upgrade takes all 799 from the real balance and nothing from the other balance.
        assertTrue(post("employee_app/user_update_premium", arrayOf("purchase_id" to calc["purchase_id"].asString, "package_id" to "1",
            "livestoc_balence_consume" to "0", "real_balance_consume" to "799"))["success"].asBoolean)

        val app = HomeSession.start("9876500183")
        openMenuRow(app, "Purchase History")
        Account.on(app, MyPurchase::class.java)
        Account.shows(app, "Premium Gold")
        Account.shows(app, "Rs 799")
        // The history shows the purchase id after a "#".
        Account.shows(app, "#" + calc["purchase_id"].asString)
    }
}
