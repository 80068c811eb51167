/*
 * Both tests drive the feed formulation screens from the home with the app driver. The first picks
 * two items, pays from the wallet and then reads the stored request and the balance. The second
 * opens the results list and one item's ration dialog. Each test reaches its screens only through
 * taps on visible texts or view ids.
 */
package com.it.livestoc.lab

import com.it.livestoc.account.Account
import com.it.livestoc.activities.FeedFormulationConfirmation
import com.it.livestoc.activities.FeedFormulationRequest
import com.it.livestoc.activities.FormulationResult
import com.it.livestoc.activities.LivestocCordinateLayout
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
class FeedFormulationTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Two items picked with their running total, paid from the wallet; the request is stored. */
    @Test
    fun farmerRequestsFormulationFromWallet() {
        // The wallet holds 400 so the 350 total can be paid from it, leaving the 50 checked at the
        // end (400 − 350).
        Labs.wallet("1601", "400")
        val app = Labs.home("9876501601", "Feed formulation")
        app.click("Feed formulation")
        Account.on(app, FeedFormulationRequest::class.java)
        Account.shows(app, "Milking cow, 10 litres a day")
        app.click("Milking cow, 10 litres a day")
        // The item count label updates with each tapped row: one row gives 1, the next gives 2.
        Account.shows(app, "1 Items")
        app.click("Dry cow, last two months")
        Account.shows(app, "2 Items")
        // The running total of the two picked items; the text, with its two spaces, must match the
        // screen exactly.
        Account.shows(app, "Rs  350.0")
        app.click("btn_send")
        Account.on(app, FeedFormulationConfirmation::class.java)
        Account.shows(app, "Submit")
        app.click("Submit")
        Labs.dialogShows(app, "Your feed formulation request is received; its results are under Check formulation")
        app.click("OK")
        Account.on(app, LivestocCordinateLayout::class.java)

        val request = Labs.rows("feed_formulations", "1601").last()
        // A list comparison, so the stored ids must also be in the order the rows were tapped.
        assertEquals(listOf("16001", "16002"), request["ids"].asJsonArray.map { it.asString })
        assertEquals("350", request["amount"].asString)
        assertEquals("50", Labs.balance("1601"))
    }

    /** My formulations, each item's ration opened from its row. */
    @Test
    fun farmerReadsFormulationResult() {
        // Only results are read here, so no wallet is set for this number.
        val app = Labs.home("9876501602", "Feed formulation")
        app.click("Feed formulation")
        Account.on(app, FeedFormulationRequest::class.java)
        Account.shows(app, "Check formulation")
        app.click("Check formulation")
        Account.on(app, FormulationResult::class.java)
        Account.shows(app, "Growing heifer")
        Account.shows(app, "Cow & Buffalo")
        app.click("View formulation")
        Labs.dialogShows(app, "Green fodder")
        Account.shows(app, "12 kg")
        // The ration is shown in a dialog that is still open after its rows are found.
        assertTrue(app.dialog() != null)
    }
}
