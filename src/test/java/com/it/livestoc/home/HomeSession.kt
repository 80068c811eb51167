package com.it.livestoc.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.Splash
import com.it.livestoc.host.AppDriver
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.model.ZoneModel
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.utils.logouot
import com.it.livestoc.utils.saveZone
import io.paperdb.Paper
import org.junit.Assert.assertTrue
import com.google.gson.JsonParser

/** Test setup for the home screens: a seeded user's session, and reading the stub server's state. */
object HomeSession {

    /**
     * Signs in as the server's seeded user with [mobile] the way PasscodeLogin.passcodeResponse leaves
     * things: the login record (the seeded user with its default addresses) and the zone built from it.
     */
    fun logIn(mobile: String): InitialSignupObject {
        freshDevice()
        val row = list("users").first { it["mobile"].asString == mobile }
        val addresses = com.google.gson.JsonArray()
        list("addresses")
            .filter { it["users_id"] == row["users_id"] && it["default_address"].asString == "1" }.forEach { addresses.add(it) }
        row.add("default_address", addresses)
        val user = Gson().fromJson(row, InitialSignupObject::class.java)
        saveInitialLogin(user)
        saveZone(ZoneModel("").apply {
            country_id = user.country_id; country_name = user.country_name
            state_id = user.zone_id; state_name = user.state_name
        })
        return user
    }

    /**
     * Signs in as the seeded user [mobile], starts the app from Splash and waits for the main screen
     * and for what [ready] asks of it (a tile the home's data shows), then lets it settle.
     */
    fun start(mobile: String, ready: (AppDriver) -> Boolean = { true }): AppDriver {
        logIn(mobile)
        val app = AppDriver()
        app.launch(Splash::class.java)
        assertTrue(app.describe(), app.runUntil(20_000) { app.top is LivestocCordinateLayout && ready(app) })
        app.run(1_000)
        return app
    }

    /**
     * The in-process stub server's data. The server may have been started from another test class's
     * sandbox (its classes then come from another class loader), so it is reached through the JVM's
     * system properties and read back as JSON; [set] writes one value into it.
     */
    private fun data(): Any {
        val s = System.getProperties()["stubserver.current"] ?: error("no in-process stub server")
        return s.javaClass.getMethod("data").invoke(s)
    }

    /** The server's own list [key] (its JsonArray, to change a row in place). */
    fun rows(key: String): Any {
        AppDriver.startServer()
        val d = data()
        return d.javaClass.getMethod("list", String::class.java).invoke(d, key)
    }

    /** Drops the rows [drop] picks from the server's list [key]. */
    fun remove(key: String, drop: (JsonObject) -> Boolean) {
        val rows = rows(key)
        list(key).withIndex().filter { drop(it.value) }.reversed()
            .forEach { rows.javaClass.getMethod("remove", Int::class.java).invoke(rows, it.index) }
    }

    fun list(key: String): List<JsonObject> {
        val d = data()
        return JsonParser.parseString(d.javaClass.getMethod("list", String::class.java).invoke(d, key).toString()).asJsonArray.map { it.asJsonObject }
    }

    /** Adds to the server's list [key] a copy of its row [at], with [fields] set and [drop] taken out. */
    fun addCopy(key: String, at: Int, fields: Map<String, String>, drop: String? = null) {
        val rows = rows(key)
        val row = rows.javaClass.getMethod("get", Int::class.java).invoke(rows, at)
        val copy = row.javaClass.getMethod("deepCopy").invoke(row)
        fields.forEach { (k, v) -> copy.javaClass.getMethod("addProperty", String::class.java, String::class.java).invoke(copy, k, v) }
        if (drop != null) copy.javaClass.getMethod("remove", String::class.java).invoke(copy, drop)
        rows.javaClass.getMethod("add", copy.javaClass.superclass).invoke(rows, copy)
    }

    fun obj(key: String): JsonObject {
        val d = data()
        return JsonParser.parseString(d.javaClass.getMethod("obj", String::class.java).invoke(d, key).toString()).asJsonObject
    }

    /** Sets data[key][child][field] = value (e.g. the server's version setting). */
    fun set(key: String, child: String, field: String, value: String) {
        val d = data()
        val o = d.javaClass.getMethod("obj", String::class.java).invoke(d, key)
        val c = o.javaClass.getMethod("getAsJsonObject", String::class.java).invoke(o, child)
        c.javaClass.getMethod("addProperty", String::class.java, String::class.java).invoke(c, field, value)
    }

    fun user(id: String): JsonObject = list("users").first { it["users_id"].asString == id }

    /**
     * A device where the app was just installed: the app's stored data (kept by Paper in files that
     * outlive one test here) is wiped and the stub server answers (AppDriver creates the providers).
     */
    fun freshDevice() {
        AppDriver.startServer()
        clear()
    }

    /** Leaves no signed-in user or stored data behind for the tests that follow in this JVM. */
    fun clear() {
        AppDriver.endEarlierApps()
        Paper.book().destroy()
        logouot()
    }

    /** The clickable row around the visible text [text] (menu rows listen on their row, not the title). */
    fun rowOf(app: AppDriver, text: String): View {
        var v: View = app.visible(app.top!!.window.decorView).first { it is TextView && it.text.toString() == text }
        while (!v.hasOnClickListeners()) v = v.parent as ViewGroup
        return v
    }

    /** A menu row, scrolled into view first as a user would (the menu is longer than the screen). */
    fun menuRow(app: AppDriver, title: String): View {
        val list = app.top!!.findViewById<RecyclerView>(R.id.recycler_menu)
        list.scrollToPosition(app.top!!.resources.getStringArray(R.array.newMenu).indexOf(title))
        app.run(100)
        return rowOf(app, title)
    }

    fun texts(app: AppDriver): List<String> =
        app.visible(app.window()!!).mapNotNull { (it as? TextView)?.text?.toString() }
}
