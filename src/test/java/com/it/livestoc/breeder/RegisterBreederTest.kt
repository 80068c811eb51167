/*
 * Walks the dealer and breeder registration screen. One test fills it in and registers for free.
 * It then reads the stored breeder profile and the user's new type from the server. The other
 * checks the screen's two refusals and that no profile gets stored.
 */
package com.it.livestoc.breeder

import com.it.livestoc.account.Account
import com.it.livestoc.activities.ChooseBreed
import com.it.livestoc.activities.UpgradeUser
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
class RegisterBreederTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** A farmer registers as a dealer for free, with farm name, service area (default address), Cow and a breed. */
    @Test
    fun farmerRegistersAsFreeDealer() {
        val app = Breeders.home("9876500001")
        app.click("Register as dealer")
        Account.on(app, UpgradeUser::class.java)
        // Held so the wait below can tell that this same registration screen came back from the
        // breed picker, not a new one.
        val upgrade = app.top!!
        assertTrue(app.describe(), app.runUntil { app.find("Cow") != null && app.find("Village Demo, Ludhiana, Punjab, 141001") != null })
        app.type("et_farmname", "Ludhiana Dairy Traders")
        app.click("Cow")
        app.click("tv_choose_breed")
        Account.on(app, ChooseBreed::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Sahiwal") != null })
        app.click("Sahiwal")
        app.click("btn_signIn")
        assertTrue(app.runUntil { app.top === upgrade })
        Account.shows(app, "Sahiwal")
        app.click("btn_normal")
        Account.shows(app, "You are registered as a dealer. Buy leads to reach the buyers who ask for you.")

        val profile = HomeSession.list("breeders").first { it["users_id"].asString == "1" }
        assertEquals("5", profile["users_type_id"].asString)
        assertEquals("Ludhiana Dairy Traders", profile["farm_name"].asString)
        // The stored ids are those of the Cow category and Sahiwal breed picked above.
        assertEquals("1", profile["category_ids"].asString)
        assertEquals("101", profile["breed_ids"].asString)
        // The phone is the sign-in mobile with the country code added; the state comes from the
        // default address shown on the screen.
        assertEquals("+919876500001", profile["contact_phone"].asString)
        assertEquals("Punjab", profile["state"].asString)
        // The user record changes type too, to the same 5 as the profile.
        assertEquals(5, HomeSession.user("1")["users_type_id"].asInt)
    }

    /** Checks: a breed needs its category picked first; no service area (no address) is refused on the screen. */
    @Test
    fun categoryBeforeBreedAndServiceAreaRequired() {
        val app = Breeders.home("9876500042")
        app.click("Register as breeder")
        Account.on(app, UpgradeUser::class.java)
        assertTrue(app.describe(), app.runUntil { app.find("Cow") != null })
        app.click("tv_choose_breed")
        Account.shows(app, "Please select category first")
        app.click("OK")
        app.click("Cow")
        // With no address entered, the screen refuses the free registration before any profile is
        // stored.
        app.click("btn_normal")
        Account.shows(app, "Please add service area")
        assertTrue(HomeSession.list("breeders").none { it["users_id"].asString == "42" })
    }
}
