package com.it.livestoc.manage

import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.it.livestoc.R
import com.it.livestoc.activities.FarmScreen
import com.it.livestoc.activities.MyFarmAnimal
import com.it.livestoc.adapter.AnimalListingChangeAdap
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertTrue

/** What the tests of managing one's animals do as a user would, and putting the seeded animals back. */
object Manage {

    /** Seeded animal → its seeded purpose and price (stubdata-manage.json). */
    private val seeded = mapOf("10001" to ("0" to "0"), "10002" to ("0" to "70000"), "10003" to ("3" to "52000"), "10004" to ("0" to "0"))

    /** Signs in as [mobile] from Splash, Menu › My animals › My animals: the listing's tabs. */
    fun myAnimals(mobile: String): AppDriver {
        val app = HomeSession.start(mobile)
        app.click("menu")
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains("My Animals") })
        HomeSession.menuRow(app, "My Animals").performClick()
        assertTrue(app.runUntil(3_000) { app.top is FarmScreen })
        app.click("rl_myAnimals")
        assertTrue(app.runUntil(3_000) { app.top is MyFarmAnimal })
        return app
    }

    /** Picks the tab [pos] (0 registered, 1 on sale, 2 featured, 3 sold) as a swipe would. */
    fun tab(app: AppDriver, pos: Int) {
        app.top!!.findViewById<ViewPager>(R.id.viewpager).currentItem = pos
        app.run(300)
    }

    /** The shown tab's page (the pager keeps its neighbours laid out beside it). */
    fun page(app: AppDriver): View? {
        val pager = app.top!!.findViewById<ViewPager>(R.id.viewpager)
        return (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem).view
    }

    /** The names in the shown tab's list. */
    fun names(app: AppDriver): List<String> = page(app)?.findViewById<RecyclerView>(R.id.animal_listing)
        ?.takeIf { it.visibility == View.VISIBLE }
        ?.let { (it.adapter as AnimalListingChangeAdap).dataList!!.map { a -> a.fullname } } ?: emptyList()

    fun listing(app: AppDriver, expected: List<String>) =
        assertTrue("listing ${names(app)}\n" + app.describe(), app.runUntil(8_000) { names(app) == expected })

    fun animal(id: String): JsonObject = HomeSession.list("animals").first { it["animal_id"].asString == id }

    /** Sets a seeded animal's field in the server's data (a state a test starts from). */
    fun set(id: String, field: String, value: String) {
        val rows = HomeSession.rows("animals")
        val i = HomeSession.list("animals").indexOfFirst { it["animal_id"].asString == id }
        val row = rows.javaClass.getMethod("get", Int::class.java).invoke(rows, i)
        val o = row.javaClass.getMethod("getAsJsonObject").invoke(row)
        o.javaClass.getMethod("addProperty", String::class.java, String::class.java).invoke(o, field, value)
    }

    /** The seeded animals back as seeded (none on sale, so other areas' listings stay as theirs), their purchases and new records gone. */
    fun reset() {
        seeded.forEach { (id, v) -> set(id, "animal_purpose", v.first); set(id, "price", v.second) }
        val mine = setOf("1001", "1002")
        HomeSession.remove("package_purchases") { it["users_id"].asString in mine }
        HomeSession.remove("user_packages") { it.has("users_id") && it["users_id"].asString in mine }
        HomeSession.remove("animal_sell_details") { it["seller_id"].asString in mine && it["id"].asString !in setOf("10001", "10002") }
    }
}
