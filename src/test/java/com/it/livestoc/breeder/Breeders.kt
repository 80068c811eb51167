package com.it.livestoc.breeder

import com.it.livestoc.account.Account
import com.it.livestoc.activities.Splash
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertTrue

/** Test setup for the breeder/dealer screens. */
object Breeders {

    /** Signs in as the seeded user [mobile] and opens the home screen from Splash. */
    fun home(mobile: String): AppDriver = HomeSession.start(mobile) { it.find("My leads") != null }

    /** A buyer's contact request to a breeder/dealer, made as BreederListing's call icon makes it. */
    fun leadFrom(asker: String, to: String) {
        AppDriver.startServer()
        assertTrue(Account.post("h/api/lead_dealer_breader", "users_id" to asker, "lead_user_id" to to,
            "perposs" to "Interested to Buy or Sell Animals", "type" to "0")["success"].asBoolean)
    }

    /** The user's lead credits and wallet on the server. */
    fun leadCount(usersId: String): Int = HomeSession.obj("lead_counts").get(usersId)?.asInt ?: 0

    /** A test's own top-up: the wallet is created (at zero) by the app's own balance call, then credited. */
    fun credit(usersId: String, amount: String) {
        AppDriver.startServer()
        Account.post("h/api/get_wallets", "users_id" to usersId)
        HomeSession.set("wallets", usersId, "real_balance", amount)
    }
}
