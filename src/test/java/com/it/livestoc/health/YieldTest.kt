/*
 * Tests milk yield entry and the yield history reached from the cow's profile. The first test
 * stores yesterday's reading by posting to the endpoint the screen uses. It then enters two
 * readings for today in the screen's repeated rows and checks the stored rows. Finally it searches
 * the history from yesterday to today and checks that the vet's list is kept apart. The other two
 * tests enter incomplete input and check that a message shows and the server's yields list keeps
 * its size.
 */
package com.it.livestoc.health

import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddYield
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.YieldRecord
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

/** Milk yield entered for the cow, and her yield records between two dates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class YieldTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    private fun yieldScreen(app: AppDriver) {
        app.click("tv_yield_add")
        Account.on(app, AddYield::class.java)
    }

    /** Today's two milkings entered on top of yesterday's show for the two days, with the vet's record apart. */
    @Test
    fun enterYieldAndSeeTwoDays() {
        // Both dates are taken once, so the posted row, the picked dates and the expected strings
        // all agree even if the clock passes midnight during the test.
        val today = LocalDate.now()
        val yesterday = today.minusDays(1)
        val app = Health.profile("9876501501", "Cow #15001")
        // yesterday's milking, entered the day before through the same call the screen makes
        Account.post("h/new_api/add_yield", "users_id" to "1501", "animal_id" to "15001", "video" to "",
            "yield" to "[\"7\"]", "created_date" to yesterday.toString(), "created_time" to "[\"06:30\"]")
        yieldScreen(app)
        app.type("et_dams_yield", "6")
        app.click("et_time")
        Health.pickTime(app, 6, 15)
        // Adds a second yield and time pair; run(200) lets the new row lay out before it is looked
        // up.
        app.click("tv_add_more")
        app.run(200)
        // Both rows share R.id.et_dams_yield, so typing by id would reach only one of them; index
        // 1 among the visible views is the added row.
        val second = app.visible(app.top!!.window.decorView)
            .filter { it.id == R.id.et_dams_yield }[1] as android.widget.EditText
        second.setText("5")
        // The time fields also share one id; index 1 is the added row's time field.
        app.visible(app.top!!.window.decorView).filter { it.id == R.id.et_time }[1].performClick()
        Health.pickTime(app, 18, 0)
        app.click("addBtn")
        Health.ok(app, "Milk yield added")
        // Filtering on today's date leaves out yesterday's posted row.
        val mine = HomeSession.list("yields").filter { it["animal_id"].asString == "15001" && it["created_date"].asString == today.toString() }
        // Each reading is its own row, kept in entry order: 06:15 with 6, then 18:00 with 5.
        assertEquals(listOf("06:15" to "6", "18:00" to "5"), mine.map { it["created_time"].asString to it["yield"].asString })

        assertTrue(app.runUntil(5_000) { app.top is AnimalDetailChanged })
        app.click("tv_yield_his")
        Account.on(app, YieldRecord::class.java)
        app.click("input_from")
        // pickDate takes months 1-12 and subtracts one for the picker, and monthValue gives that
        // 1-12 month.
        Health.pickDate(app, yesterday.year, yesterday.monthValue, yesterday.dayOfMonth)
        app.click("input_to")
        Health.pickDate(app, today.year, today.monthValue, today.dayOfMonth)
        app.click("tv_search")
        // Two rows, one for each day in the searched range.
        Account.rows(app, R.id.yield_listing, 2)
        Account.shows(app, today.toString())
        Account.shows(app, yesterday.toString())
        Account.shows(app, "Avg. Yield : 5.50 Kg")

        // the vet's records are their own list
        app.back()
        assertTrue(app.runUntil(5_000) { app.top is AnimalDetailChanged })
        app.click("tv_yield_by_vet")
        Account.on(app, YieldRecord::class.java)
        // The vet's list shows a seeded date and none of today's, so the readings entered above
        // are not in it.
        Account.shows(app, "2024-06-20")
        assertTrue(HomeSession.texts(app).none { it == today.toString() })
    }

    /** No yield typed, or a yield without its time: the message, and nothing stored. */
    @Test
    fun yieldNeedsItsTime() {
        val app = Health.profile("9876501501", "Cow #15001")
        yieldScreen(app)
        val before = HomeSession.list("yields").size
        app.click("addBtn")
        Account.shows(app, app.top!!.getString(R.string.please_enter_milk_yiled_and_time))
        // Closes the message dialog by its OK text, so the next tap reaches the form.
        app.click(app.top!!.getString(R.string.ok))
        app.type("et_dams_yield", "6")
        app.click("addBtn")
        // Once a yield is typed, a missing time gets its own message, distinct from the empty-form
        // one.
        Account.shows(app, "Please enter the time of each milk yield")
        assertEquals(before, HomeSession.list("yields").size)
    }

    /** A yield typed with its time, then erased: the message, and nothing stored. */
    @Test
    fun erasedYieldIsNotAdded() {
        val app = Health.profile("9876501501", "Cow #15001")
        yieldScreen(app)
        val before = HomeSession.list("yields").size
        app.type("et_dams_yield", "6")
        app.click("et_time")
        Health.pickTime(app, 6, 15)
        // Clearing the yield after the time is picked sends the form back to the empty-form
        // message.
        app.type("et_dams_yield", "")
        app.click("addBtn")
        Account.shows(app, app.top!!.getString(R.string.please_enter_milk_yiled_and_time))
        assertEquals(before, HomeSession.list("yields").size)
    }
}
