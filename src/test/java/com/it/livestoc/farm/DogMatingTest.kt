/*
 * Robolectric tests of listing a dog for mating and of finding listed dogs. In the first test, one
 * user lists a dog from the home pager, then a second user filters the dog breeders list by price
 * and by champions and opens a paid listing. The filter helper drives the sheet fragment tagged
 * "add_to_album" and reads the resulting names straight from the adapter's dataList. The second
 * test walks the mating form's and the award form's checks one field at a time, ending with an
 * award handed back to the mating screen through Farm.returnResult.
 */
package com.it.livestoc.farm

import android.app.DatePickerDialog
import com.it.livestoc.account.Account
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.it.livestoc.R
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.BreederDogList
import com.it.livestoc.activities.ChampionAwardsDog
import com.it.livestoc.activities.DogMating
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.adapter.BreederDogMatingAdap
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
class DogMatingTest {

    /**
     * The drivers here are local to each test, so teardown only clears the session.
     */
    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** The dog list's filter sheet: [price] and [champions] are the options' labels (null: left as is). */
    private fun filter(app: AppDriver, price: Int?, champions: Int?): List<String> {
        // The 300 ms lets the sheet's fragment transaction commit before it is looked up by tag.
        app.click("rv_filter")
        app.run(300)
        // The cast fails if no fragment with that tag is showing, which ends the test early.
        val sheet = (app.top as FragmentActivity).supportFragmentManager.findFragmentByTag("add_to_album") as DialogFragment
        val label = { id: Int -> app.top!!.getString(id) }
        val view = sheet.requireView()
        // Of the four radio buttons, clicks the first whose text equals the label. first throws if
        // no label matches, so a wrong label cannot pass silently.
        fun tick(text: String) = (0 until 4).map { listOf(R.id.radio_low_to_high, R.id.radio_high_to_low, R.id.radio_champions, R.id.radio_all)[it] }
            .map { view.findViewById<RadioButton>(it) }.first { it.text == text }.performClick()
        // A null argument leaves that group's current choice untouched.
        price?.let { tick(label(it)) }
        champions?.let { tick(label(it)) }
        view.findViewById<android.view.View>(R.id.btn_submit).performClick()
        val list = app.top!!.findViewById<RecyclerView>(R.id.dog_listing)
        // Waits up to 5 s until the filtered list has rows, then 500 ms more before the names are
        // read.
        app.runUntil(5_000) { (list.adapter?.itemCount ?: 0) > 0 }
        app.run(500)
        // Names in the adapter's order, so callers can check sorting.
        return (list.adapter as BreederDogMatingAdap).dataList!!.map { it.fullname }
    }

    /** A dog owner lists his dog for mating free; another user finds it by price and opens it. */
    @Test
    fun ownerListsDogAndAnotherUserFindsIt() {
        val app = HomeSession.start("9876501901")
        val pager = app.top!!.findViewById<ViewPager>(R.id.dog_mating)
        // Waits until the pager is shown with at least one page. describe() is the failure
        // message.
        assertTrue(app.describe(), app.runUntil(5_000) { pager.isShown && pager.childCount > 0 })
        // The add icon on the pager's first page opens the animal picker.
        pager.getChildAt(0).findViewById<ImageView>(R.id.iv_add).performClick()
        Account.on(app, SelectAnimal::class.java)
        // "#19001/Dog" is how the picker labels the owner's dog with id 19001.
        Account.shows(app, "#19001/Dog")
        app.click("#19001/Dog") // Tommy
        app.click("btn_add")
        Account.on(app, DogMating::class.java)
        app.run(500)
        // The mating form fills the address from the owner's saved address.
        assertTrue(app.describe(), (app.find("tv_address") as TextView).text.contains("Canal Road Farm"))
        app.type("et_mating_charges", "5000")
        app.click("btn_free")
        Account.shows(app, "Your dog is now listed for mating")
        app.click(app.top!!.getString(R.string.ok))
        Account.on(app, LivestocCordinateLayout::class.java)
        val tommy = Farm.row("animals", "animal_id", "19001")
        // After "free" with a charge of 5000, the stored row has meeting_status "1" and
        // meeting_charge "5000".
        assertEquals(listOf("1", "5000"), listOf("meeting_status", "meeting_charge").map { tommy[it].asString })
        // The owner's address is copied onto the animal row.
        assertTrue(tommy["address1"].asString.contains("Ludhiana"))

        // the owner leaves; another user looks for dogs for mating (no location here) and sorts them by charge
        app.close()
        val other = HomeSession.start("9876501902")
        other.click("Dog breeders")
        Account.on(other, BreederDogList::class.java)
        // Dismisses the location prompt if one is up. With no dialog, the safe call does nothing.
        other.dialog()?.dismiss() // "enable location"
        val byPrice = filter(other, R.string.high_to_low, null)
        // Rocky must come before Tommy when sorted high to low. If Rocky is missing, -1 is outside
        // the range; if Tommy is missing, the range 0 until -1 is empty. Either way the check
        // fails.
        assertTrue(byPrice.toString(), byPrice.indexOf("Rocky") in 0 until byPrice.indexOf("Tommy"))
        // Leaves price as it is and keeps only champions.
        assertEquals(listOf("Rocky"), filter(other, null, R.string.only_champions)) // only Rocky has an award
        // Resets to low to high and all, so both dogs are listed again.
        filter(other, R.string.low_to_high, R.string.all)
        other.click("Dog #19002") // Rocky, whose listing is paid: its card opens his details
        Account.on(other, AnimalDetailChanged::class.java)
        // The details screen was opened for dog 19002.
        assertEquals("19002", other.top!!.intent.getStringExtra("animal_id"))
        Account.shows(other, "₹8000")
    }

    /** Checks: mating charges, service area, and each field of an award. */
    @Test
    fun matingChecksShowTheirMessages() {
        HomeSession.logIn("9876501903") // no address saved yet
        val app = AppDriver()
        // animal_id is passed as a JSON array string, not a plain id.
        app.launch(DogMating::class.java, Intent().putExtra("animal_id", "[\"19001\"]"))
        app.run(500)
        val msg = { id: Int -> app.top!!.getString(id) }
        app.click("btn_free")
        // A missing charge is shown as the field's error, not as a dialog.
        assertEquals(msg(R.string.please_enter_mating_charges), (app.find("et_mating_charges") as EditText).error)
        app.type("et_mating_charges", "3000")
        app.click("btn_free")
        // With charges filled in, the user without an address is refused with the service-area
        // message.
        Account.shows(app, msg(R.string.please_add_service_area))
        app.click(msg(R.string.ok))

        app.click("tv_champion_awards")
        Account.on(app, ChampionAwardsDog::class.java)
        app.click("btn_submit")
        // The award form checks its fields in order: name, then organiser, then date.
        assertEquals(msg(R.string.please_enter_award_name), (app.find("et_award_name") as EditText).error)
        app.type("et_award_name", "Best puppy")
        app.click("btn_submit")
        assertEquals(msg(R.string.please_enter_organized_by), (app.find("et_organized_by") as EditText).error)
        app.type("et_organized_by", "Ludhiana Kennel Club")
        app.click("btn_submit")
        Account.shows(app, msg(R.string.please_enter_event_date))
        app.click(msg(R.string.ok))
        app.click("et_event_date")
        app.run(200)
        (app.dialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.run(300)
        app.click("btn_submit")
        // Waits for the award screen to finish, then hands its result back to the mating screen.
        Farm.returnResult(app)
        Account.on(app, DogMating::class.java)
        // The award's organiser now shows on the mating form.
        Account.shows(app, "Ludhiana Kennel Club")
    }
}
