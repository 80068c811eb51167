package com.it.livestoc.shop

import com.it.livestoc.account.Account
import com.it.livestoc.activities.ShoppingScreen
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver

/** Test setup for the shop: a signed-in user on the main screen or in the shop, and a clean cart. */
object Shop {

    /** From the main screen, the home's featured product card opens the shop. */
    fun open(mobile: String): AppDriver {
        val app = HomeSession.start(mobile)
        Account.shows(app, "Dairy Gold Feed")
        app.click("Dairy Gold Feed")
        Account.on(app, ShoppingScreen::class.java)
        Account.shows(app, "Cattle feed")
        return app
    }

    /** The user's cart on the server, emptied (other tests in this JVM may have filled it). */
    fun emptyCart(usersId: String) {
        AppDriver.startServer()
        for (line in cart(usersId)) {
            Account.post("s/ecom/remove_cart", "user_id" to usersId, "product_id" to line["product_id"].asString, "type" to "1")
        }
    }

    fun cart(usersId: String) = HomeSession.list("shop_carts").filter { it["users_id"].asString == usersId }
}
