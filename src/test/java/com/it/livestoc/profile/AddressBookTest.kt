/*
 * Drives a signed-in user's address book through the app's screens, then checks both what the
 * screens show and the server's stored rows. Each test sets the device location first and resets
 * the session afterwards. Instead of a real search, the place-search answer is handed straight to
 * the form with Robolectric's receiveResult. Its parallel name and type arrays decide which fields
 * the form fills. A change that updates the screen but not the stored rows, or the reverse, fails
 * these assertions.
 */
package com.it.livestoc.profile

import android.app.Activity
import android.content.Intent
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddAddress
import com.it.livestoc.activities.MyFarmAnimal
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.host.DeviceState
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class AddressBookTest {

    /**
     * The phone's location is on. With it off, the form asks Play services to check the location settings; the host
     * has none, and their notice, which no tap reaches under, comes at no set time.
     */
    @Before
    fun locationOn() = DeviceState.locate(30.90, 75.85)

    /**
     * JUnit runs this after every test, pass or fail, so the next test starts from a reset
     * session.
     */
    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /**
     * These are the address rows whose users_id is 2003. The counts asserted below match this
     * user's list: one saved at the start, three after two adds, two after one delete.
     */
    private fun mine() = HomeSession.list("addresses").filter { it["users_id"].asString == "2003" }

    /**
     * Submits, waits for the given success message, taps OK, and then requires the address list to
     * be back on top. Tapping OK before the message shows would find no button.
     */
    private fun submitAndConfirm(app: AppDriver, message: Int) {
        app.click("tv_submit")
        Account.shows(app, app.top!!.getString(message))
        app.click(app.top!!.getString(R.string.ok))
        Account.on(app, MyFarmAnimal::class.java)
    }

    /** Menu › My Address: two addresses added (one found by place search), one edited, made default, the other deleted. */
    @Test
    fun addEditDefaultDelete() {
        val app = HomeSession.start("9876502003")
        Profile.menu(app, "My Address")
        Account.on(app, MyFarmAnimal::class.java)
        // The user starts with one saved address, and the saved-address label is prefixed with
        // that count.
        Account.shows(app, "1 " + app.top!!.getString(R.string.saved_address))

        // first: the place search's answer fills address, state, city and pin
        app.click("tv_add_address")
        Account.on(app, AddAddress::class.java)
        app.click("et_address_1")
        // Stands in for the place search's answer. component_names and component_types pair up by
        // index, so Punjab goes with administrative_area_level_1, which the tv_state check below
        // reads back.
        shadowOf(app.top!!).receiveResult(Intent("com.google.android.libraries.places.AUTOCOMPLETE"), Activity.RESULT_OK,
            Intent().putExtra("address", "12 Canal Road").putExtra("lat", 30.91).putExtra("lng", 75.84)
                .putExtra("component_names", arrayOf("Punjab", "Ludhiana", "141002"))
                .putExtra("component_types", arrayOf("administrative_area_level_1,political", "locality,political", "postal_code")))
        app.run(300)
        assertEquals("Punjab", (app.find("tv_state") as android.widget.TextView).text.toString())
        // The district is still picked from its list after the place answer.
        app.click("et_dist"); Account.pick(app, "Ludhiana")
        app.click("Office")
        submitAndConfirm(app, R.string.added_successfully)

        // second: typed, with the state picked from the list
        app.click("tv_add_address")
        Account.on(app, AddAddress::class.java)
        app.type("et_address_1", "Plot 7, Grain Market")
        app.click("rl_state"); Account.pick(app, "Punjab")
        app.type("et_city", "Ludhiana")
        app.click("et_dist"); Account.pick(app, "Amritsar")
        app.type("et_pincode", "143001")
        app.click("Others")
        submitAndConfirm(app, R.string.added_successfully)
        // One address saved at the start plus the two added gives 3.
        Account.shows(app, "3 " + app.top!!.getString(R.string.saved_address))
        val canal = mine().first { it["address1"].asString == "12 Canal Road" }
        // The place answer's city and pin are stored. The name and mobile are never typed in this
        // test, yet they are stored too. A new address is stored with default_address 0.
        assertEquals(listOf("Office", "Ludhiana", "141002", "Punjab", "Address Farmer", "9876502003", "0"),
            listOf("address_type", "city", "postal_code", "state_name", "fullname", "mobile", "default_address").map { canal[it].asString })
        assertEquals("Amritsar", mine().first { it["address1"].asString.startsWith("Plot 7") }["district"].asString)

        Profile.tapInRow(app, "12 Canal Road", R.id.ll_edit)
        Account.on(app, AddAddress::class.java)
        app.type("et_address_2", "Near the canal bridge")
        submitAndConfirm(app, R.string.updated_successfully)
        // The list row joins address1 and address2 with a comma, followed by a line break.
        assertTrue(app.runUntil(5_000) { HomeSession.texts(app).any { it.startsWith("12 Canal Road,Near the canal bridge\n") } })
        assertEquals("Near the canal bridge", mine().first { it["address1"].asString == "12 Canal Road" }["address2"].asString)

        Profile.tapInRow(app, "12 Canal Road", R.id.img_default)
        app.click(app.top!!.getString(R.string.yes))
        assertTrue(app.runUntil(5_000) { mine().first { it["address1"].asString == "12 Canal Road" }["default_address"].asString == "1" })
        // Exactly one of the user's rows is the default after the switch, whichever row held it
        // before.
        assertEquals(1, mine().count { it["default_address"].asString == "1" })

        Profile.tapInRow(app, "Plot 7", R.id.ll_delete)
        app.click(app.top!!.getString(R.string.delete))
        Account.shows(app, app.top!!.getString(R.string.deleted_successfully))
        assertTrue(app.runUntil(5_000) { mine().none { it["address1"].asString.startsWith("Plot 7") } })
        assertEquals(2, mine().size)
    }

    /** Checks: each empty or wrong field, in the form's order, shows its message and nothing is stored. */
    @Test
    fun addressChecks() {
        HomeSession.logIn("9876502003")
        val before = mine().size
        val app = AppDriver()
        app.launch(AddAddress::class.java)
        app.run(500)
        // Taps submit, expects one message, then dismisses its dialog so the next tap reaches the
        // form again.
        fun check(message: Int) {
            Account.submitShows(app, "tv_submit", app.top!!.getString(message))
            app.dialog()?.dismiss()
        }
        // Fields are filled one at a time in the form's order, so each submit fails on exactly the
        // next unfilled field.
        app.type("et_fullname", "")
        check(R.string.please_enter_contact_person)
        app.type("et_fullname", "Ravi Kumar")
        app.type("et_mobile_no", "")
        check(R.string.please_enter_mobile_number)
        // Five digits is rejected as not valid, while the ten-digit number below passes this
        // check.
        app.type("et_mobile_no", "98765")
        check(R.string.please_enter_valid_mobile_number)
        app.type("et_mobile_no", "9876502099")
        check(R.string.please_enter_address1)
        app.type("et_address_1", "Ward 4")
        check(R.string.please_select_state)
        app.click("rl_state"); Account.pick(app, "Punjab")
        check(R.string.please_enter_city)
        app.type("et_city", "Bathinda")
        check(R.string.please_select_district)
        app.click("et_dist"); Account.pick(app, "Bathinda")
        check(R.string.please_enter_pin_code)
        app.type("et_pincode", "151001")
        check(R.string.please_select_address_type)
        // None of the failed submits stored a row.
        assertEquals(before, mine().size)
    }

    /** A place found in another state than the one picked takes the district of the old state off the form. */
    @Test
    fun placeInAnotherStateClearsDistrict() {
        HomeSession.logIn("9876502003")
        val app = AppDriver()
        app.launch(AddAddress::class.java)
        app.run(500)
        app.click("rl_state"); Account.pick(app, "Punjab")
        app.click("et_dist"); Account.pick(app, "Ludhiana")
        app.click("et_address_1")
        // The place lies in Haryana, while Punjab and its district Ludhiana were picked before.
        shadowOf(app.top!!).receiveResult(Intent("com.google.android.libraries.places.AUTOCOMPLETE"), Activity.RESULT_OK,
            Intent().putExtra("address", "5 Mall Road").putExtra("lat", 29.69).putExtra("lng", 76.99)
                .putExtra("component_names", arrayOf("Haryana", "Karnal", "132001"))
                .putExtra("component_types", arrayOf("administrative_area_level_1,political", "locality,political", "postal_code")))
        app.run(300)
        assertEquals("Haryana", (app.find("tv_state") as android.widget.TextView).text.toString())
        // The district that belonged to Punjab is taken off, leaving the field empty.
        assertEquals("", (app.find("et_dist") as android.widget.TextView).text.toString())
    }
}
