package com.it.livestoc.health

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddMedicine
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.AnimalProfileVaccination
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A deworming or a vaccination recorded on one's own animal, then its history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MedicineTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** On the profile, taps [add] and waits for the medicine screen. */
    private fun addScreen(app: AppDriver, add: String) {
        app.click(add)
        Account.on(app, AddMedicine::class.java)
    }

    /** Opens the medicine list and picks [item] (name and size as listed). */
    private fun choose(app: AppDriver, item: String) {
        app.click("et_choose_medicine")
        Account.pick(app, item)
        (app.dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.run(200)
    }

    /** Back on the profile, opens the history [his] and returns the medicine names it lists. */
    private fun history(app: AppDriver, his: String, name: String) {
        assertTrue(app.describe(), app.runUntil(5_000) { app.top is AnimalDetailChanged })
        app.click(his)
        Account.on(app, AnimalProfileVaccination::class.java)
        Account.shows(app, name)
    }

    /** The cow dewormed with a listed medicine shows it in her deworming history. */
    @Test
    fun dewormTheCow() {
        val app = Health.profile("9876501501", "Cow #15001")
        addScreen(app, "tv_dewarming_add")
        choose(app, "Albendazole 10 ml")
        app.click("tv_add_medicine")
        Health.ok(app, "Deworming with Albendazole recorded")
        val row = HomeSession.list("dewormings").last { it["animal_id"].asString == "15001" }
        assertEquals("1", row["type"].asString)
        assertEquals("15001", row["vaccination_id"].asString)
        history(app, "tv_dewar_his", "Albendazole")
    }

    /** The dog vaccinated with a medicine the user names ("other") shows it in his vaccination history. */
    @Test
    fun vaccinateTheDogWithAnotherMedicine() {
        val app = Health.profile("9876501501", "Dog #15002")
        addScreen(app, "tv_vacc_add")
        choose(app, "Others")
        app.type("et_type_name", "Leptospirosis vaccine")
        app.click("tv_add_medicine")
        Health.ok(app, "Vaccination with Leptospirosis vaccine recorded")
        val medicine = HomeSession.list("medicines").single { it["name"].asString == "Leptospirosis vaccine" }
        assertEquals("1501", medicine["users_id"].asString)
        assertTrue(HomeSession.list("dewormings").any { it["animal_id"].asString == "15002" && it["type"].asString == "2"
                && it["vaccination_id"] == medicine["id"] })
        history(app, "tv_vacc_his", "Leptospirosis vaccine")
    }

    /** No medicine chosen, or "Others" without a name: the screen says so and records nothing. */
    @Test
    fun medicineMustBeChosenAndNamed() {
        val app = Health.profile("9876501501", "Cow #15001")
        addScreen(app, "tv_vacc_add")
        val before = HomeSession.list("dewormings").size
        app.click("tv_add_medicine")
        Account.shows(app, app.top!!.getString(R.string.please_choose_medicine))
        choose(app, "Others")
        app.click("tv_add_medicine")
        Account.shows(app, app.top!!.getString(R.string.please_medicine_name))
        assertEquals(before, HomeSession.list("dewormings").size)
    }
}
