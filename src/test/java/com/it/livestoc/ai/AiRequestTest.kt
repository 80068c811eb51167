package com.it.livestoc.ai

import android.widget.Button
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AIRequestStatus
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.AiRequestConfirmation
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.utils.saveAiRequestSendModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class AiRequestTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    private fun button(app: AppDriver, id: Int) = app.top!!.findViewById<Button>(id)

    /** Bull, worker and animal chosen, Next: the confirmation lists the straw and the reference charges. */
    private fun toConfirmation(app: AppDriver, worker: String) {
        AiSteps.chooseBull(app)
        AiSteps.chooseWorker(app, worker)
        AiSteps.chooseAnimal(app, "#5/Cow")
        app.click("btn_add")
        Account.on(app, AiRequestConfirmation::class.java)
        Account.shows(app, "Semen straw (GIR-101)")
        Account.shows(app, "₹ 450.0")
    }

    private fun lastRequest() = HomeSession.list("vet_requests").last()

    /** Bull, worker and animal chosen, sent to pay at the visit; the request shows in the AI status list. */
    @Test
    fun requestAiPayingAtTheVisit() {
        val app = AiSteps.home("9876500001")
        toConfirmation(app, "Gurpreet Singh")
        app.click("btn_skip")
        Account.shows(app, "Your AI request has been placed, please pay the AI worker at the visit")
        val req = lastRequest()
        assertEquals(listOf("1", "3", "0", "201", "5", "GIR-101", "cod", "450"),
            listOf("users_id", "treat_type", "status", "vt_id", "animal_id", "semen_tag_no", "payment_mode", "amount").map { req[it].asString })
        app.click("OK")
        Account.on(app, LivestocCordinateLayout::class.java)
        Account.rows(app, R.id.recycler_sale)
        app.click("tv_ai_request_status")
        Account.on(app, AIRequestStatus::class.java)
        Account.shows(app, "#${req["id"].asString} AI Request")
        Account.shows(app, " : Gurpreet Singh")
        Account.shows(app, " : Not accepted")
    }

    /** Wallet: an empty wallet sends the user to add money; once credited, the wallet pays. */
    @Test
    fun walletPaysOnlyOnceCredited() {
        val app = AiSteps.home("9876500001")
        toConfirmation(app, "Harjit Kaur")
        val before = HomeSession.list("vet_requests").size
        app.click("btn_submit")
        Account.shows(app, app.top!!.getString(R.string.please_add_required_money_to_wallet))
        app.click("Add money")
        assertNotNull(Account.started(app, AddMoney::class.java))
        app.run(300)
        // the user tops up (the test credits the wallet itself) and comes back
        HomeSession.set("wallets", "1", "real_balance", "1000")
        app.back()
        Account.on(app, AiRequestConfirmation::class.java)
        assertEquals(before, HomeSession.list("vet_requests").size)
        assertEquals(true, app.runUntil(10_000) { button(app, R.id.btn_submit).text == app.top!!.getString(R.string.send_request) })
        app.click("btn_submit")
        Account.shows(app, "Your AI request has been placed and paid from your wallet")
        assertEquals("550", HomeSession.obj("wallets")["1"].asJsonObject["real_balance"].asString)
        assertEquals(listOf("202", "wallet", "1"), listOf("vt_id", "payment_mode", "paid").map { lastRequest()[it].asString })
    }

    /** Next with no bull chosen, and Next after coming back to the animals (the choice is gone), show their messages. */
    @Test
    fun missingBullOrAnimalShowsItsMessage() {
        val app = AiSteps.home("9876500001")
        app.click("card_request")
        Account.rows(app, R.id.bull_listing)
        app.click("btn_add")
        Account.shows(app, "Please select bull first")
        app.click("OK")
        app.click("rl_select")
        AiSteps.chooseWorker(app, "Gurpreet Singh")
        AiSteps.chooseAnimal(app, "#5/Cow")
        app.click("btn_add")
        Account.on(app, AiRequestConfirmation::class.java)
        app.back()
        Account.on(app, SelectAnimal::class.java)
        Account.rows(app, R.id.animal_listing)
        app.click("btn_add")
        Account.shows(app, "Please select animal")
    }

    /** A user with no saved location is asked for an address before the request is sent. */
    @Test
    fun noAddressShowsItsMessage() {
        HomeSession.logIn("9876500002")
        saveAiRequestSendModel(AIRequestSendModel(animal_id = "[\"2\"]", bull_id = "1", ai_worker_id = "[\"201\"]", order_type = "1"))
        val app = AppDriver()
        app.launch(AiRequestConfirmation::class.java)
        Account.shows(app, "₹ 450.0")
        app.click("btn_skip")
        Account.shows(app, "Please enter address")
        assertEquals(0, HomeSession.list("vet_requests").count { it["users_id"].asString == "2" })
    }
}
