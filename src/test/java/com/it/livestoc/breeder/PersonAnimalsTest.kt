/*
 * Opens one person's animal listing straight from intent extras and checks it against the server's
 * own animal records. It checks first with no filter, then through the filter sheet by category,
 * then by price range. The expected names come from the same records the screen reads, so the test
 * follows the seeded data.
 */
package com.it.livestoc.breeder

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.PersonAnimals
import com.it.livestoc.home.HomeSession
import com.it.livestoc.market.Market
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class PersonAnimalsTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** One person's animals for sale, narrowed by the listing filter's category, then its price range (nothing in the app starts this screen). */
    @Test
    fun dealersAnimalsNarrowedByTheFilter() {
        val app = HomeSession.start("9876500001") // the start saves the categories the filter offers
        // Expected names: person 2's animals with purpose 1, of the given category if one is set,
        // priced inside the range; a missing or unreadable price counts as 0.0, which the default
        // range still takes in.
        fun dealers(category: String?, prices: ClosedRange<Double> = 0.0..Double.MAX_VALUE) = HomeSession.list("animals").filter {
            it["users_id"].asString == "2" && it["animal_purpose"].asString == "1" && (category == null || it["category_id"].asString == category)
                && (it["price"]?.asString?.toDoubleOrNull() ?: 0.0) in prices
        }.map { it["fullname"].asString }
        app.launch(PersonAnimals::class.java, Intent().putExtra("persons_id", "2").putExtra("listing_type", "1"))
        Market.listing(app, dealers(null))
        assertTrue(Market.names(app).containsAll(listOf("Ganga", "Kali")))

        app.click("rv_filter")
        // Lets the filter sheet open before its window is read.
        app.run(300)
        val sheet = app.window()!!
        sheet.findViewById<TextView>(R.id.tv_choose_category).performClick()
        Account.pick(app, "Buffalo")
        sheet.findViewById<TextView>(R.id.btn_submit).performClick()
        // The expected list takes the Buffalo pick to send category 8.
        Market.listing(app, dealers("8"))
        assertTrue(Market.names(app).contains("Kali") && !Market.names(app).contains("Ganga"))

        app.click("rv_filter")
        app.run(300)
        val priced = app.window()!!
        priced.findViewById<EditText>(R.id.et_min).setText("80000")
        priced.findViewById<EditText>(R.id.et_max).setText("100000")
        priced.findViewById<TextView>(R.id.btn_submit).performClick()
        Market.listing(app, dealers("8", 80000.0..100000.0))
        assertTrue(Market.names(app).contains("Kali") && !Market.names(app).contains("Sundari")) // 85000 in, 78000 out
    }
}
