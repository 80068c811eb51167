/*
 * Robolectric tests that fill in animal forms end to end, as user 901, and check the stored
 * result. Each test opens a form through Forms.open and fills it through AppDriver. It then reads
 * the stub "animals" rows through HomeSession, and for registered or sale animals also posts the
 * "my animals" and buy-listing requests through Account.post to confirm the server lists them.
 * Teardown clears the session and removes every animal row of user 901, so names such as "Gauri"
 * never collide across tests.
 */
package com.it.livestoc.forms

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddAnimalCow
import com.it.livestoc.activities.CatScreen
import com.it.livestoc.activities.ChooseBreed
import com.it.livestoc.activities.PiggeryAdd
import com.it.livestoc.activities.SheepGoat
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class AnimalFormsTest {

    @After
    fun leaveDeviceClean() {
        HomeSession.clear()
        Forms.removeAnimalsOf("901")
    }

    /**
     * The last matching row is taken, so the newest animal wins if a name repeats.
     */
    private fun mine(name: String): JsonObject =
        HomeSession.list("animals").last { it["users_id"].asString == "901" && it["fullname"].asString == name }

    /** The animals of user 901 that the server lists as "my animals" ([purpose] 0 registered, 1 on sale). */
    private fun myAnimals(purpose: String) =
        Account.post("n/useraccount/get_animals_list_user", "users_id" to "901", "list_type" to purpose, "category_id" to "")["data"]
            .asJsonArray.map { it.asJsonObject["fullname"].asString }

    /** The animals on sale in the buy listing of [category]. */
    private fun buyListing(category: String) =
        Account.post("n/animals/get_animals_list", "listtype" to "1", "isactivated" to "1", "category_id" to category, "page" to "1")["data"]
            .asJsonArray.map { it.asJsonObject["fullname"].asString }

    private fun submitAndConfirm(app: AppDriver, message: String) {
        app.click("btn_submit")
        Account.shows(app, message)
        // Closes the message by its "OK" label, then waits 500 ms for the form to finish.
        app.click("OK")
        app.run(500)
    }

    /** A farmer registers a pregnant cow, vaccinated against FMD, with a photo. */
    @Test
    fun registersCowOnFarm() {
        val app = HomeSession.start("9876500901")
        // Opened from the add_animal list, so the cow is registered rather than put on sale.
        Forms.open(app, "add_animal", "Cow", "Sahiwal", AddAnimalCow::class.java)
        Forms.addPhoto(app)
        app.type("et_nick_name", "Gauri")
        app.type("et_age", "4")
        app.click("rb_female")
        app.type("et_lactaion", "2")
        app.click("rb_pragnent_yes")
        app.type("et_pregnancy_month", "5")
        // rb_ai is stored as method_of_conception "AI".
        app.click("rb_ai")
        app.click("img_bottom_arrow")
        app.click("rb_fmd_yes")
        // The FMD vaccination date is entered as "2".
        app.type("et_fmd_date", "2")
        submitAndConfirm(app, "Animal registered successfully")
        val cow = mine("Gauri")
        // animal_purpose "0" marks a registered animal.
        assertEquals("0", cow["animal_purpose"].asString)
        assertEquals("Yes", cow["is_pregnant"].asString)
        assertEquals("5", cow["pregMonth"].asString)
        assertEquals("AI", cow["method_of_conception"].asString)
        // The one photo added is the only image stored.
        assertEquals(1, cow["animals_images"].asJsonArray.size())
        val fmd = cow["animals_vaccination"].asJsonArray.single().asJsonObject
        // Exactly one vaccination is stored, FMD, with date "2".
        assertEquals("FMD" to "2", fmd["name"].asString to fmd["vaccination_date"].asString)
        // The registered cow is in the user's list of registered animals.
        assertTrue(myAnimals("0").contains("Gauri"))
    }

    /** The cow form's checks: a pregnant cow needs her month, and every animal a photo. */
    @Test
    fun cowFormAsksForPregnancyMonthAndPhoto() {
        val app = HomeSession.start("9876500901")
        // A buffalo uses the same form as a cow.
        Forms.open(app, "add_animal", "Buffalo", "Murrah", AddAnimalCow::class.java)
        app.type("et_nick_name", "Kali")
        app.type("et_age", "5")
        app.click("rb_female")
        app.type("et_lactaion", "1")
        app.click("rb_pragnent_yes")
        // Pregnant with no month is refused before any other check.
        Account.submitShows(app, "btn_submit", "Please enter pregnancy month")
        app.type("et_pregnancy_month", "3")
        // A conception method other than AI is chosen so that only the photo is missing.
        app.click("rb_ns")
        Account.submitShows(app, "btn_submit", "Please add animal photo")
        // The refused submits stored nothing for this name.
        assertTrue(HomeSession.list("animals").none { it["users_id"].asString == "901" && it["fullname"].asString == "Kali" })
    }

    /** Back from the form, the farmer searches the breeds and picks another; the form is for that breed. */
    @Test
    fun picksAnotherBreedFromTheSearch() {
        val app = HomeSession.start("9876500901")
        Forms.open(app, "add_animal", "Cow", "Jersey", AddAnimalCow::class.java)
        // Back from the form lands on the breed picker.
        app.back()
        Account.on(app, ChooseBreed::class.java)
        // Typing "gi" filters the breeds.
        app.type("et_sub_cat", "gi")
        // Waits until "Jersey" is filtered out and "Gir" is shown.
        assertTrue(app.describe(), app.runUntil { app.find("Jersey") == null && app.find("Gir") != null })
        app.click("Gir")
        Account.on(app, AddAnimalCow::class.java)
        // The form now opens with "Gir" as its breed_name extra.
        assertEquals("Gir", app.top!!.intent.getStringExtra("breed_name"))
    }

    /** A dog, not registered with a club, vaccinated against rabies, with a photo. */
    @Test
    fun registersDog() {
        val app = HomeSession.start("9876500901")
        Forms.open(app, "add_animal", "Dog", "Labrador Retriever", CatScreen::class.java)
        Forms.addPhoto(app)
        app.type("et_nick_name", "Bruno")
        app.type("et_age", "2")
        app.click("rb_male")
        // Answers no for club registration, each vaccine other than rabies, and deworming.
        for (no in listOf("rb_registered_no", "rb_nine_no", "rb_seven_no", "rb_six_no", "rb_5_no", "rb_dewarming_no")) app.click(no)
        app.click("rb_rabies_yes")
        app.click("btn_submit")
        // A rabies yes needs its date before the dog can be saved.
        Account.shows(app, "Please enter rabies vaccination date")
        app.type("et_rabies_date", "3")
        submitAndConfirm(app, "Animal registered successfully")
        val dog = mine("Bruno")
        // A dog is category "3", and the chosen gender is stored.
        assertEquals("Male" to "3", dog["gender"].asString to dog["category_id"].asString)
        // Rabies is the only vaccination stored.
        assertEquals("Rabies", dog["animals_vaccination"].asJsonArray.single().asJsonObject["name"].asString)
        assertTrue(myAnimals("0").contains("Bruno"))
    }

    /** A goat herd, 3 males and 7 females, posted for sale from the farmer's address. */
    @Test
    fun postsGoatHerdForSale() {
        val app = HomeSession.start("9876500901")
        Forms.open(app, "sell_animal", "Goat", "Beetal", SheepGoat::class.java)
        Forms.addPhoto(app)
        // Herd mode, with a count field per list.
        app.click("ll_herd")
        app.run(300)
        // Sets the count in the first row of the given list, so 3 males and 7 females.
        fun count(list: Int, n: String) =
            app.top!!.findViewById<RecyclerView>(list).getChildAt(0).findViewById<EditText>(R.id.et_male).setText(n)
        count(R.id.recycler_male, "3")
        count(R.id.recycler_female, "7")
        app.click("btn_submit")
        // On sale, a price is required.
        Account.shows(app, "Please enter animal price")
        app.type("et_price", "60000")
        // Sale forms answer "Animal added successfully", not "registered".
        submitAndConfirm(app, "Animal added successfully")
        // A herd row is marked by herd "2".
        val herd = HomeSession.list("animals").last { it["users_id"].asString == "901" && it["herd"].asString == "2" }
        // For sale ("1"), with the counts and price entered. The district comes from the farmer's
        // address.
        assertEquals(listOf("1", "3", "7", "60000", "Bathinda"),
            listOf("animal_purpose", "male_total", "female_total", "price", "district").map { herd[it].asString })
        val name = herd["fullname"].asString
        assertTrue(myAnimals("1").contains(name))
        // Goats are category "10" in the buy listing.
        assertTrue(buyListing("10").contains(name))
    }

    /** A pig posted for sale needs its price per kg; the gender chosen is posted. */
    @Test
    fun postsPigForSale() {
        val app = HomeSession.start("9876500901")
        Forms.open(app, "sell_animal", "Pig", "Large White Yorkshire", PiggeryAdd::class.java)
        Forms.addPhoto(app)
        app.type("et_age", "1")
        app.click("rb_female")
        app.type("et_no_nipples", "12")
        app.click("btn_submit")
        // A pig for sale asks for a price per kg.
        Account.shows(app, "Please enter price per kg")
        app.type("et_price", "180")
        submitAndConfirm(app, "Animal added successfully")
        // Pigs are category "5".
        val pig = HomeSession.list("animals").last { it["users_id"].asString == "901" && it["category_id"].asString == "5" }
        // On sale at 180 per kg, with 12 nipples and the chosen gender.
        assertEquals(listOf("1", "180", "12", "Female"), listOf("animal_purpose", "price", "no_nipples", "gender").map { pig[it].asString })
        // The pig appears on page 1 of the pig buy listing.
        assertTrue(buyListing("5").contains(pig["fullname"].asString))
    }
}
