/*
 * Runs a dealer's lead purchase and unlock end to end against the stub server. Each test first
 * seeds a buyer's request, and for the first also a wallet credit. It then signs in as the dealer
 * and walks the screens. Along the way it checks both the visible texts and the stored wallet,
 * lead count and lead status.
 */
package com.it.livestoc.breeder

import com.it.livestoc.account.Account
import com.it.livestoc.activities.DealerLeads
import com.it.livestoc.activities.LeadPackageConfirmation
import com.it.livestoc.activities.PurchaseBreederLeads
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
class DealerLeadsTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** The dealer sees a buyer's locked lead, buys a lead pack from the wallet, unlocks the lead and may call it. */
    @Test
    fun dealerBuysLeadPackAndUnlocksLead() {
        // Seeded before sign-in so the lead already sits on the server when the leads screen
        // loads.
        Breeders.leadFrom("42", "2")
        Breeders.credit("2", "1000")
        val app = Breeders.home("9876500002")
        app.click("My leads")
        Account.on(app, DealerLeads::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Deworm Farmer") != null && app.find("xxxxxxxxxx") != null })
        app.click("ll_buy_leads")
        Account.on(app, PurchaseBreederLeads::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Starter pack: 10 leads") != null })
        // the pack pager lays out its neighbour page too: tap the Starter pack's own button
        val page = app.find("Starter pack: 10 leads")!!.parent as android.view.View
        page.findViewById<android.view.View>(com.it.livestoc.R.id.tv_buy_now).performClick()
        Account.on(app, LeadPackageConfirmation::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Submit") != null })
        app.click("Submit")
        Account.shows(app, "You have bought 10 leads")
        app.click("OK")
        Account.on(app, DealerLeads::class.java)
        // The wallet credited with 1000 drops to 600, so the ten-lead pack cost 400.
        assertEquals("600", HomeSession.obj("wallets")["2"].asJsonObject["real_balance"].asString)
        assertTrue(app.runUntil { app.find("Unlock") != null })
        app.click("Unlock")
        Account.shows(app, "Lead unlocked, you can call the buyer now")
        app.click("OK")
        assertTrue(app.describe(), app.runUntil { app.find("+919876500042") != null })
        // Ten bought leads less the one spent on this unlock leaves 9.
        assertEquals(9, Breeders.leadCount("2"))
        // Status 1 marks the lead unlocked for this buyer and dealer pair; single also fails if
        // the pair holds more than one lead.
        assertEquals("1", HomeSession.list("leads").single { it["users_id"].asString == "42" && it["lead_user_id"].asString == "2" }["status"].asString)
        app.click("Call")
        val dial = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        // The dialer gets the buyer's number as now shown in full on the row.
        assertEquals("tel:+919876500042", dial.data.toString())
    }

    /** Check: with no lead pack and an empty wallet, unlocking asks to add money and unlocks nothing. */
    @Test
    fun unlockWithoutPackOrMoneyAsksToAddMoney() {
        Breeders.leadFrom("41", "3")
        val app = Breeders.home("9876500003")
        app.click("My leads")
        Account.on(app, DealerLeads::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Unlock") != null })
        app.click("Unlock")
        // Polls every visible text by prefix, since the price that follows it is not fixed here.
        assertTrue(app.describe(), app.runUntil { HomeSession.texts(app).any { it.startsWith("Please add money to your wallet\nPrice: ") } })
        // The lead keeps status 0, so the refused unlock changed nothing on the server.
        assertEquals("0", HomeSession.list("leads").single { it["users_id"].asString == "41" && it["lead_user_id"].asString == "3" }["status"].asString)
    }
}
