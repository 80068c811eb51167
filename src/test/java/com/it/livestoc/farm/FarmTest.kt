/*
 * Robolectric tests of the farm form reached from the menu's My Animals. openFarm goes from the
 * menu to the farm screen and, for users with several farms, through the SelectAny list. edit then
 * waits on the form and taps img_slider before any field is touched. submitted presses submit,
 * accepts the message with OK and waits for the screen the form returns to. The results are read
 * from the stub "farms" rows 19000 to 19002 through Farm.row, which is how saved, blank and
 * untouched fields are checked.
 */
package com.it.livestoc.farm

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddFarmerForm
import com.it.livestoc.activities.AiWorker
import com.it.livestoc.activities.FarmScreen
import com.it.livestoc.activities.SelectAny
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
class FarmTest {

    /**
     * Drivers are local to each test, so teardown only clears the session.
     */
    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** Menu › My Animals › farm detail: the farm form, opened for editing. */
    private fun openFarm(app: AppDriver, row: Int? = null) {
        // When already on the farm screen, the menu is skipped, so openFarm can be called again
        // after a save.
        if (app.top !is FarmScreen) {
            app.click("menu")
            app.run(500)
            HomeSession.menuRow(app, "My Animals").performClick()
            Account.on(app, FarmScreen::class.java)
        }
        app.click("rl_farm")
        // A null row means the user has one farm, which opens straight into the form.
        if (row != null) { // several farms: the user taps one in the list
            Account.on(app, SelectAny::class.java)
            val list = app.top!!.findViewById<RecyclerView>(R.id.selecter_list)
            // Waits up to 5 s for the row's holder to be bound before clicking it.
            assertTrue(app.runUntil(5_000) { list.findViewHolderForAdapterPosition(row) != null })
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        }
        // Every path into the form ends here.
        edit(app)
    }

    /**
     * The default return screen is FarmScreen. Forms opened from the farm list return to SelectAny
     * instead.
     */
    private fun submitted(app: AppDriver, msg: String, back: Class<out android.app.Activity> = FarmScreen::class.java) {
        app.click("btn_submit")
        Account.shows(app, msg)
        app.click(app.top!!.getString(R.string.ok))
        Account.on(app, back)
    }

    private fun edit(app: AppDriver) {
        Account.on(app, AddFarmerForm::class.java)
        app.run(500)
        // Tapped once the form has had 500 ms to load.
        app.click("img_slider")
    }

    /** A farmer fills in his dairy farm, edits a count later, then picks the farm's AI worker by search. */
    @Test
    fun farmerSavesEditsFarmAndPicksAiWorker() {
        val app = HomeSession.start("9876501901")
        openFarm(app)
        app.click("et_choose_farm")
        Account.pick(app, "Dairy farm")
        app.type("et_farm_name", "Harpal Dairy")
        app.type("et_no_animals", "12")
        app.type("et_milking_animals", "7")
        app.type("et_non_milking", "5")
        submitted(app, "Farm details saved")
        // The first user's farm is row 19000.
        val saved = Farm.row("farms", "id", "19000")
        // Choosing "Dairy farm" is stored as type_of_form "1". The counts are kept as entered: 12
        // = 7 milking + 5 non-milking.
        assertEquals(listOf("1", "Harpal Dairy", "12", "7", "5"),
            listOf("type_of_form", "form_name", "total_no_animal", "milking", "non_milking").map { saved[it].asString })

        // later he corrects the herd size
        openFarm(app)
        // Reopened, the form shows the saved name.
        assertEquals("Harpal Dairy", (app.find("et_farm_name") as TextView).text.toString())
        app.type("et_no_animals", "14")
        submitted(app, "Farm details saved")
        // Only the herd size changed, from 12 to 14.
        assertEquals("14", Farm.row("farms", "id", "19000")["total_no_animal"].asString)

        // and picks the AI worker who serves the farm
        openFarm(app)
        // The button is found by its label text.
        app.click(app.top!!.getString(R.string.add_ai_worker))
        Account.on(app, AiWorker::class.java)
        app.type("et_search", "gurpreet")
        app.click("tv_search")
        Account.shows(app, "Gurpreet Singh")
        app.click("Gurpreet Singh")
        // Yes confirms the worker; returnResult then waits for the search screen to finish and
        // passes its choice back.
        app.click(app.top!!.getString(R.string.yes))
        Farm.returnResult(app)
        Account.shows(app, "Gurpreet Singh")
        // The chosen worker is stored on the farm as vt_id "201".
        assertEquals("201", Farm.row("farms", "id", "19000")["vt_id"].asString)
    }

    /** The farm form's checks, on the blank one of a user's two farms; the AI worker search with no text; her fish farm keeps its aeration. */
    @Test
    fun farmChecksShowTheirMessages() {
        val app = HomeSession.start("9876501902")
        // Row 0 is this user's blank farm.
        openFarm(app, 0)
        val msg = { id: Int -> app.top!!.getString(id) }
        // Each step fills the field that the previous submit asked for, then submits again and
        // expects the next field's message. For example, once a farm type is picked, the farm name
        // is asked for.
        for ((fill, message) in listOf<Pair<() -> Unit, Int>>(
            {} to R.string.please_enter_farm_type,
            { app.click("et_choose_farm"); Account.pick(app, "Dairy farm") } to R.string.please_enter_farm_name,
            { app.type("et_farm_name", "Sunita Dairy") } to R.string.please_enter_number_of_animals,
            { app.type("et_no_animals", "6") } to R.string.please_enter_number_of_milking_animals,
            { app.type("et_milking_animals", "4") } to R.string.please_enter_number_of_non_milking_animals,
        )) {
            fill()
            app.click("btn_submit")
            Account.shows(app, msg(message))
            app.click(msg(R.string.ok))
            // Lets the message close before the next step types into the form.
            app.run(200)
        }
        // The failed submits stored no name. The safe call and the "" fallback make a missing key
        // count as empty.
        assertEquals("", Farm.row("farms", "id", "19001")["form_name"]?.asString ?: "")

        app.click(msg(R.string.add_ai_worker))
        Account.on(app, AiWorker::class.java)
        // The search button is pressed with the search text left empty.
        app.click("tv_search")
        Account.shows(app, msg(R.string.please_enter_text_to_search))
        app.click(msg(R.string.ok))
        app.run(200) // the message closes before the back press
        app.back()
        Account.on(app, AddFarmerForm::class.java)
        app.back()
        // Two back presses return from the search screen and the form to the farm list.
        Account.on(app, SelectAny::class.java)

        // Position 1 is the user's fish farm.
        app.top!!.findViewById<RecyclerView>(R.id.selecter_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        edit(app)
        assertEquals("Karnal fish pond", (app.find("et_farm_name") as TextView).text.toString())
        app.click("et_type_aeration")
        Account.pick(app, "Paddle Wheel Aerator")
        // Saved from the list, so the form returns to SelectAny.
        submitted(app, "Farm details saved", SelectAny::class.java)
        assertEquals("Paddle Wheel Aerator", Farm.row("farms", "id", "19002")["type_of_aeration"].asString)
    }

    /** A farm opened again and saved without touching its aeration keeps the aeration it had. */
    @Test
    fun fishFarmKeepsAerationWhenEditedAgain() {
        val app = HomeSession.start("9876501902")
        // Opens the fish farm at list position 1.
        openFarm(app, 1)
        app.click("et_type_aeration")
        Account.pick(app, "Paddle Wheel Aerator")
        submitted(app, "Farm details saved", SelectAny::class.java)

        // Reopens the same farm from the list after the first save.
        app.top!!.findViewById<RecyclerView>(R.id.selecter_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        edit(app)
        // The form shows the aeration saved earlier.
        assertEquals("Paddle Wheel Aerator", (app.find("et_type_aeration") as TextView).text.toString())
        app.type("et_fish", "2500")
        submitted(app, "Farm details saved", SelectAny::class.java)
        val farm = Farm.row("farms", "id", "19002")
        // The new fish count is stored and the untouched aeration is kept.
        assertEquals(listOf("2500", "Paddle Wheel Aerator"), listOf("no_of_fish", "type_of_aeration").map { farm[it].asString })
    }
}
