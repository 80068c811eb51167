package com.it.livestoc.ai

import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.NearByAiWorker
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.activities.SelectBullForAi
import com.it.livestoc.activities.Splash
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver

/** The AI request screens as a signed-in user walks them from the home screen. */
object AiSteps {

    /** Signs in as the seeded user with [mobile], starts the app from Splash and waits for the home screen. */
    fun home(mobile: String): AppDriver = HomeSession.start(mobile) { it.find("card_request") != null }

    /** Home › Request AI: the near-by company bulls, and the first (nearest) one chosen. */
    fun chooseBull(app: AppDriver) {
        app.click("card_request")
        Account.on(app, SelectBullForAi::class.java)
        Account.rows(app, R.id.bull_listing)
        app.click("rl_select")
    }

    /** Next from the bull list, then the AI worker named [worker] chosen from those near by. */
    fun chooseWorker(app: AppDriver, worker: String) {
        app.click("btn_add")
        Account.on(app, NearByAiWorker::class.java)
        Account.rows(app, R.id.ai_listing)
        app.click(worker)
    }

    /** Next from the workers, then the animal whose row title is [animal] chosen. */
    fun chooseAnimal(app: AppDriver, animal: String) {
        app.click("btn_done")
        Account.on(app, SelectAnimal::class.java)
        Account.rows(app, R.id.animal_listing)
        app.click(animal)
    }
}
