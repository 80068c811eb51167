/*
 * Robolectric tests of the animal forms' input checks for cow, dog, horse, goat herd and pig. Each
 * test opens a form through Forms.open with a listing kind, category, breed and the screen it
 * expects. It then submits repeatedly, filling only the field that the last message named, so each
 * message is checked in the order the form raises it. Teardown clears the session and removes
 * every animal row of user 901, including the horse these tests register.
 */
package com.it.livestoc.forms

import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddAnimalCow
import com.it.livestoc.activities.CatScreen
import com.it.livestoc.activities.HorseRegister
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.PiggeryAdd
import com.it.livestoc.activities.SheepGoat
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The forms' input checks, each message in the order the form asks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class AnimalFormChecksTest {

    /**
     * Runs after every test, including ones that stop early, so each test starts with no animals
     * for user 901.
     */
    @After
    fun leaveDeviceClean() {
        HomeSession.clear()
        Forms.removeAnimalsOf("901")
    }

    /**
     * Presses btn_submit and expects the dialog text that is passed in.
     */
    private fun submit(app: AppDriver, message: String) = Account.submitShows(app, "btn_submit", message)

    /** Cow form: name or tag, age, lactation, conception method, deworming date, castration for a male, at most five photos. */
    @Test
    fun cowFormChecks() {
        val app = HomeSession.start("9876500901")
        // Opened from the add_animal list for a Gir cow.
        Forms.open(app, "add_animal", "Cow", "Gir", AddAnimalCow::class.java)
        submit(app, "Please enter nick name")
        app.type("et_tag_no", "PB-17")
        submit(app, "Please enter age")
        app.type("et_age", "6")
        // Choosing female makes the form ask for lactation next.
        app.click("rb_female")
        submit(app, "Please enter lactation")
        app.type("et_lactaion", "3")
        // A pregnancy with its month moves the check on to the conception method.
        app.click("rb_pragnent_yes")
        app.type("et_pregnancy_month", "4")
        submit(app, "Please select method of conception")
        app.click("rb_ai")
        // Tapped after the conception method, before the deworming answers.
        app.click("img_bottom_arrow")
        app.click("rb_dewarming_yes")
        submit(app, "Please enter the deworming date")
        app.type("et_dewarming_date", "1")
        // The first of five photos.
        Forms.addPhoto(app)
        // Switching to male brings in the castration check.
        app.click("rb_male")
        submit(app, "Please select castration")
        // Four more photos, five in all.
        repeat(4) { Forms.addPhoto(app) }
        app.click("img_doc")
        // With five photos added, one more tap on the photo button shows the limit message.
        Account.shows(app, "You can add maximum 6 photos")
    }

    /** Dog form: name, age, club registration, each vaccine answered, deworming and its date. */
    @Test
    fun dogFormChecks() {
        val app = HomeSession.start("9876500901")
        Forms.open(app, "add_animal", "Dog", "Beagle", CatScreen::class.java)
        submit(app, "Please enter nick name")
        app.type("et_nick_name", "Tommy")
        submit(app, "Please enter age")
        app.type("et_age_month", "8")
        // With a name and an age, the next check is club registration.
        submit(app, "Please select whether your animal is registered")
        app.click("rb_registered_yes")
        submit(app, "Please enter registered club name")
        app.type("et_club_name", "Kennel Club of India")
        submit(app, "Please enter registration number")
        app.type("et_reg_num", "KCI-2231")
        submit(app, "Please select whether 9 in 1 vaccination is done")
        // Answering no for each vaccine lets the checks move on to deworming.
        for (no in listOf("rb_nine_no", "rb_seven_no", "rb_six_no", "rb_5_no", "rb_rabies_no")) app.click(no)
        submit(app, "Please select whether deworming is done")
        app.click("rb_dewarming_yes")
        submit(app, "Please enter the deworming date")
    }

    /** For a horse: name, colour and age checked, then registered with its photo. */
    @Test
    fun registersHorseAfterItsChecks() {
        val app = HomeSession.start("9876500901")
        Forms.open(app, "add_animal", "Horse", "Marwari", HorseRegister::class.java)
        submit(app, "Please enter nick name")
        app.type("et_nick_name", "Badal")
        submit(app, "Please enter color")
        app.type("et_color", "Bay")
        submit(app, "Please enter age")
        app.type("et_age", "7")
        // A horse needs a photo before it can be registered.
        submit(app, "Please add animal photo")
        Forms.addPhoto(app)
        submit(app, "Animal registered successfully")
        // The newest row for user 901 with that name.
        val horse = HomeSession.list("animals").last { it["users_id"].asString == "901" && it["fullname"].asString == "Badal" }
        // A horse is category "2", and animal_purpose "0" marks it as registered, not for sale.
        assertEquals(listOf("2", "Bay", "7", "0"), listOf("category_id", "color", "animal_age", "animal_purpose").map { horse[it].asString })
    }

    /** Herds need their counts; a single pig its age and nipples. */
    @Test
    fun herdAndPigChecks() {
        val app = HomeSession.start("9876500901")
        Forms.open(app, "sell_animal", "Goat", "Sirohi", SheepGoat::class.java)
        // ll_herd switches the form to a herd, which needs male or female counts.
        app.click("ll_herd")
        submit(app, "Please enter number of goat males or females")
        // Backs out to the home screen so the next Forms.open starts from there.
        while (app.top !is LivestocCordinateLayout) { app.back(); app.run(300) }
        Forms.open(app, "sell_animal", "Pig", "Ghungroo", PiggeryAdd::class.java)
        submit(app, "Please enter age")
        app.type("et_age", "2")
        // Once the pig's age is given, the next check is nipples.
        submit(app, "Please enter number of nipples")
        // In herd mode the pig form asks for counts, as the goat form did.
        app.click("ll_herd")
        submit(app, "Please enter number of pig males or females")
    }
}
