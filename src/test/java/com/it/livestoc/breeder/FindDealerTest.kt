package com.it.livestoc.breeder

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.BreederListing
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
class FindDealerTest {

    @After
    fun leaveDeviceClean() {
        HomeSession.remove("breeders") { it["contact_person"].asString.startsWith("Breeder ") }
        HomeSession.clear()
    }

    /** A farmer lists the dealers of a category and asks one for contact; the dealer gets a locked lead. */
    @Test
    fun farmerFindsDealerAndRequestsContact() {
        val app = Breeders.home("9876500041")
        app.click("View dealers")
        Account.on(app, BreederListing::class.java)
        app.click("et_choose_breed")
        Account.pick(app, "Buffalo")
        assertTrue(app.describe(), app.runUntil { app.find("Karnal Cattle Traders") != null })
        assertTrue(app.find("Sahiwal Farm") == null)
        app.click("img_call") // the row's call icon
        Account.shows(app, "Your request has been sent to Karnal Cattle Traders, who will contact you soon")

        val lead = HomeSession.list("leads").single { it["users_id"].asString == "41" && it["lead_user_id"].asString == "2" }
        assertEquals("0", lead["status"].asString)
    }

    /** Check: the district picker asks for the state first; scrolled through, each breeder shows its own categories, none when it has none. */
    @Test
    fun districtNeedsStateFirstThenRowsShowOwnCategories() {
        val app = Breeders.home("9876500041")
        // eight more breeders after Sahiwal Farm: the first four of its category, the last four of none
        val at = HomeSession.list("breeders").indexOfFirst { it["users_id"].asString == "3" }
        (1..8).forEach { n ->
            HomeSession.addCopy("breeders", at, mapOf("users_id" to "${800 + n}", "contact_person" to "Breeder $n"), if (n > 4) "category" else null)
        }
        app.click("View breeders")
        Account.on(app, BreederListing::class.java)
        app.click("et_choose_district")
        Account.shows(app, "Please select state")
        app.click("OK")
        app.click("et_choose_state")
        Account.pick(app, "Haryana")
        app.click("et_choose_district")
        Account.pick(app, "Karnal")
        assertEquals("Karnal", (app.find("et_choose_district") as android.widget.EditText).text.toString())
        assertTrue(app.describe(), app.runUntil { app.find("Breeder 1") != null })
        // each row's categories as it shows, scrolling down as a finger does
        val list = app.find("breeder_listing") as RecyclerView
        val shown = mutableMapOf<String, String>()
        while (true) {
            (0 until list.childCount).map { list.getChildAt(it) }.forEach { row ->
                val text = { id: Int -> row.findViewById<TextView>(id).text.toString() }
                shown[text(R.id.tv_doc_name2)] = text(R.id.tv_category_value)
            }
            if (!list.canScrollVertically(1)) break
            list.scrollBy(0, 150)
            app.run(40)
        }
        assertEquals(mapOf("Demo Breeder" to "Cow (Sahiwal)") + (1..8).associate { "Breeder $it" to if (it > 4) "" else "Cow (Sahiwal)" }, shown)
    }
}
