/*
 * Tests ordering a pet vaccination package and the records dashboard against the in-process stub
 * server. choosePack waits for the home tile and buys the first package, which ends on the animal
 * picker. orderPuppyPackForTheDog then chooses the dog and a vet and skips payment. It checks the
 * rows the server stored, then restarts the app to find the pack on the dog's profile. The
 * dashboard test signs in without Splash and launches RecordsScreen directly.
 */
package com.it.livestoc.health

import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.ChoosePet
import com.it.livestoc.activities.DoctorForVisit
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.PetVaccListing
import com.it.livestoc.activities.PetVaccinationRecord
import com.it.livestoc.activities.RecordsScreen
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.activities.VaccinationPackages
import com.it.livestoc.activities.VaccinationReqConfirmation
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

/** A pet vaccination package ordered, the pet's schedule, and the records dashboard. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class VaccinationTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Home › Order vaccination: the puppy pack chosen; returns on the pet list. */
    private fun choosePack(app: AppDriver) {
        // the tile shows once the home's data is in
        assertTrue(app.describe(), app.runUntil(10_000) { runCatching { app.click("card_order_vaccination") }.isSuccess })
        Account.on(app, VaccinationPackages::class.java)
        Account.shows(app, "Puppy vaccination pack")
        app.click("tv_buy_first")
        Account.on(app, SelectAnimal::class.java)
    }

    /** The puppy pack for Sheru from Dr. Asha Verma, paid at the visit; his schedule lists its doses. */
    @Test
    fun orderPuppyPackForTheDog() {
        HomeSession.obj("wallets").remove("1501")
        val app = HomeSession.start("9876501501")
        choosePack(app)
        Account.rows(app, R.id.animal_listing)
        Account.shows(app, "#15002/Dog")
        // The cow is expected to be missing from the picker, so the list holds only the animals
        // this pack fits.
        assertTrue(app.describe(), HomeSession.texts(app).none { it == "#15001/Cow" })
        app.click("#15002/Dog")
        app.click("btn_add")
        Account.on(app, DoctorForVisit::class.java)
        // No timeout is passed, so runUntil's default applies; the vet row is matched by suffix,
        // so any title in front of the name still passes.
        assertTrue(app.describe(), app.runUntil { HomeSession.texts(app).any { it.endsWith("Asha Verma") } })
        app.click("ll_visit_request")
        Account.on(app, VaccinationReqConfirmation::class.java)
        Account.shows(app, "₹ 1200")
        // Skipping the payment step is what leads to the pay-at-visit message and to paid "0"
        // below.
        app.click("btn_skip")
        Health.ok(app, "Your vaccination request has been placed, please pay the vet at the visit")
        Account.on(app, LivestocCordinateLayout::class.java)

        // last picks the most recently appended row, which is the request just placed even if the
        // seed holds other treat_type "1" requests for this user.
        val order = HomeSession.list("vet_requests").last { it["users_id"].asString == "1501" && it["treat_type"].asString == "1" }
        assertEquals("15002", order["animal_id"].asString)
        assertEquals("9", order["vt_id"].asString)
        assertEquals("0", order["paid"].asString)
        assertEquals("Canal Road Farm, Ludhiana, Punjab, 141001", order["address"].asString)
        val due = HomeSession.list("pet_vaccinations").filter { it["animal_id"].asString == "15002" }
        assertEquals(listOf("DHPPi", "Anti-rabies", "DHPPi booster"), due.map { it["vaccination_name"].asString })
        // The second dose is due three weeks out: if today is D, its assign_date is D plus 21
        // days, in the yyyy-MM-dd form that LocalDate.toString gives.
        assertEquals(LocalDate.now().plusDays(21).toString(), due[1]["assign_date"].asString)

        // his profile's vaccination row: the pack and its doses (the user comes back to the app)
        app.close()
        // Health.profile signs in again through HomeSession.logIn, which wipes Paper storage but
        // leaves the server's lists alone, so the order placed above is still there.
        val profile = Health.profile("9876501501", "Dog #15002")
        profile.click("rv_pet_vacc")
        Account.on(profile, PetVaccListing::class.java)
        Account.shows(profile, "Puppy vaccination pack")
        Account.shows(profile, "Anti-rabies")
    }

    /** Records › Vaccination record › the dog: his done and overdue doses, each in its tab. */
    @Test
    fun recordsDashboardShowsThePetsSchedule() {
        // logIn only saves the login record and the zone, so the screen can be launched straight
        // away without Splash.
        HomeSession.logIn("9876501502")
        val app = AppDriver()
        app.launch(RecordsScreen::class.java)
        Account.shows(app, "Vaccination record")
        app.click("Vaccination record")
        Account.on(app, ChoosePet::class.java)
        Account.shows(app, "#15003/Dog")
        app.click("ll_share")
        Account.on(app, PetVaccinationRecord::class.java)
        // The extra holds "15001", not the dog's own number 15003, so the record screen is opened
        // by purchase id.
        assertEquals("15001", app.top!!.intent.getStringExtra("purchase_id"))
        Account.shows(app, "Anti-rabies")
        app.click("tv_over_due")
        Account.shows(app, "DHPPi")
        // After switching tabs the done dose is gone, so each tab replaces the list instead of
        // adding to it.
        assertTrue(HomeSession.texts(app).none { it == "Anti-rabies" })
    }
}
