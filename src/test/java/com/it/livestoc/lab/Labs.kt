package com.it.livestoc.lab

import com.google.gson.JsonObject
import com.it.livestoc.account.Account
import com.it.livestoc.activities.Splash
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertTrue

/** Test setup for the lab, breeding and feed services. */
object Labs {

    /** Signs in as the seeded user [mobile], starts from Splash and waits for the home tile [tile]. */
    fun home(mobile: String, tile: String): AppDriver = HomeSession.start(mobile) { it.find(tile) != null }

    /** The test's own top-up: the user's wallet holds exactly [amount] (the app's balance call creates it at zero). */
    fun wallet(usersId: String, amount: String) {
        AppDriver.startServer()
        Account.post("h/api/get_wallets", "users_id" to usersId)
        HomeSession.set("wallets", usersId, "livestoc_balence", "0")
        HomeSession.set("wallets", usersId, "real_balance", amount)
    }

    fun balance(usersId: String): String = HomeSession.obj("wallets")[usersId].asJsonObject["real_balance"].asString

    /** The rows of the server's [list] that belong to [usersId]. */
    fun rows(list: String, usersId: String): List<JsonObject> = HomeSession.list(list).filter { it["users_id"].asString == usersId }

    /** Waits until the shown dialog holds [text]. */
    fun dialogShows(app: AppDriver, text: String) = assertTrue("dialog without '$text'\n" + app.describe(),
        app.runUntil { app.dialog() != null && app.find(text) != null })
}
