/*
 * Robolectric tests of booking a vet's home visit, driven through AppDriver against the stub
 * server rows that HomeSession holds. Each test logs in a fixture user, then sets up the state it
 * needs: a wallet balance, a login record with no address, or extra vet rows. It then opens the
 * visit listing and checks both what the screens show and which rows land in "treat_requests". The
 * tests share only the lateinit driver and the stub rows, and teardown resets both so later tests
 * start from the fixtures.
 */
package com.it.livestoc.doctor

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.it.livestoc.R
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.MyRequest
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveInitialLogin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class VisitTest {

    /**
     * Each test assigns this after HomeSession.logIn. A test that fails before that point leaves
     * it unset, which is why teardown checks isInitialized.
     */
    private lateinit var app: AppDriver

    @After
    fun leaveDeviceClean() {
        // Reading an unset lateinit property throws, so the driver is closed only if a test got as
        // far as creating it.
        if (::app.isInitialized) app.close()
        // Drops the "Vet 01"…"Vet 10" rows that the paging test copies into "doctors", so other
        // tests see only the fixture vets.
        HomeSession.remove("doctors") { it["username"].asString.startsWith("Vet ") }
        HomeSession.clear()
    }

    /**
     * This user's rows in the stub "treat_requests" list. Tests compare its size before and after
     * to tell whether a booking was stored.
     */
    private fun requestsOf(uid: String) = HomeSession.list("treat_requests").filter { it["users_id"].asString == uid }

    /** A credited user books a home visit near their address; it is paid and shows in my requests. */
    @Test
    fun creditedUserBooksVisitAndSeesItInMyRequests() {
        HomeSession.logIn("9876500001")
        app = AppDriver()
        // The balance is set before the visit screen opens, so the wallet check at Yes finds 1000
        // available.
        Doctors.setWallet("1", "1000")
        val before = requestsOf("1").size
        Doctors.openVisit(app, "Asha Verma")
        // The listing shows the user's saved address, so the visit is looked up near it.
        assertTrue(Doctors.texts(app).any { it.startsWith("Village Demo, Ludhiana") })
        app.click(app.top!!.getString(R.string.send_request))
        app.run(200)
        // The confirmation text only has to appear somewhere in the dialog, not be its whole text.
        assertTrue(Doctors.dialogText(app).contains(app.top!!.getString(R.string.visit_confirmation_msg)))
        app.click(app.top!!.getString(R.string.yes))
        Doctors.dialogShows(app, "Your visit request has been sent to Dr. Asha Verma")
        app.click(app.top!!.getString(R.string.ok))
        Account.on(app, MyRequest::class.java)
        Doctors.shows(app, "Dr. Asha Verma")
        assertTrue(Doctors.texts(app).containsAll(listOf(app.top!!.getString(R.string.home_visit), app.top!!.getString(R.string.not_accepted))))
        // Exactly one new request is stored for this user.
        assertEquals(before + 1, requestsOf("1").size)
        assertEquals("9", requestsOf("1").last()["vt_id"].asString)
        // The wallet goes from 1000 to 700, so the visit debited 300.
        assertEquals("700", Doctors.balance("1"))
    }

    /** Low balance: the wallet check offers Add money, which opens the top-up screen; nothing is booked. */
    @Test
    fun userWithoutCreditIsSentToAddMoney() {
        HomeSession.logIn("9876500001")
        app = AppDriver()
        // With a zero balance, the Yes in the confirmation leads to the add-money prompt instead
        // of a booking.
        Doctors.setWallet("1", "0")
        val before = requestsOf("1").size
        Doctors.openVisit(app, "Asha Verma")
        app.click(app.top!!.getString(R.string.send_request))
        app.run(200)
        app.click(app.top!!.getString(R.string.yes))
        Doctors.dialogShows(app, app.top!!.getString(R.string.please_add_money_to_your_wallet))
        app.click(app.top!!.getString(R.string.add_money))
        // Non-null means an intent for AddMoney was started from the prompt's button.
        assertTrue(Account.started(app, AddMoney::class.java) != null)
        // The request count is unchanged, so nothing was booked or charged.
        assertEquals(before, requestsOf("1").size)
    }

    /** No service area: with no saved address the request is refused with please_add_service_area. */
    @Test
    fun requestWithoutServiceAreaIsRefused() {
        HomeSession.logIn("9876500001")
        app = AppDriver()
        // a login record whose default_address came as null
        val record = Gson().toJsonTree(getInitialLogin()).asJsonObject.apply { add("default_address", JsonNull.INSTANCE) }
        saveInitialLogin(Gson().fromJson(record, InitialSignupObject::class.java))
        // Started directly with listing_type "1", skipping the home screen.
        app.launch(com.it.livestoc.activities.DoctorForVisit::class.java, android.content.Intent().putExtra("listing_type", "1"))
        val area = app.top!!.getString(R.string.please_add_service_area)
        // The refusal text already shows on the listing itself, before any request is tried.
        assertTrue(Doctors.texts(app).contains(area))
        // the filter's submit lists the vets without a place
        app.click("img_slider")
        app.run(300)
        app.click("btn_submit")
        Doctors.shows(app, "Asha Verma")
        app.click(app.top!!.getString(R.string.send_request))
        app.run(300)
        // The first argument is the dialog's actual text, so a failure shows what was displayed.
        assertTrue(Doctors.dialogText(app), Doctors.dialogText(app).contains(area))
    }

    /** Twelve vets visit near the user: scrolled to its end, the list adds the next page, each vet once and in order. */
    @Test
    fun scrolledToEndVisitListAddsNextPage() {
        HomeSession.logIn("9876500001")
        app = AppDriver()
        // ten more vets at Asha Verma's place, listed after her by distance
        val vets = (1..10).map { "Vet %02d".format(it) }
        // Each row copies the doctors row at index 0, changing only doc_id (101 to 110) and
        // username. The copies share that vet's place, so by distance they list right after her.
        vets.forEachIndexed { i, name -> HomeSession.addCopy("doctors", 0, mapOf("doc_id" to "${101 + i}", "username" to name)) }
        Doctors.openVisit(app, "Asha Verma")
        val list = app.top!!.findViewById<RecyclerView>(R.id.doc_listing)
        // Scrolling to the last loaded row is what makes the list ask for the next page.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Waits up to 5 s for the adapter to hold more than 10 rows, meaning a second page was
        // appended.
        app.runUntil(5_000) { list.adapter!!.itemCount > 10 }
        // Each position is scrolled into view and given 40 ms, because a RecyclerView only binds
        // holders for visible rows. Without this, findViewHolderForAdapterPosition returns null
        // for rows off screen.
        val shown = (0 until list.adapter!!.itemCount).map {
            list.scrollToPosition(it)
            app.run(40)
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_doc_name).text.toString()
        }
        // Expects 12 rows in order: the copied-from vet, the ten added ones, then the farther vet.
        // A page appended twice, or out of order, fails this. "Dr.  " with two spaces is how the
        // row formats the name.
        assertEquals((listOf("Asha Verma") + vets + "Harpreet Singh").map { "Dr.  $it" }, shown)
    }
}
