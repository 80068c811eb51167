package com.it.livestoc.home

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.it.livestoc.LiveStocApp
import com.it.livestoc.host.AppDriver
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.model.ZoneModel
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.utils.saveZone
import stubserver.Data
import stubserver.StubServer

/** Test setup for the home screens: a seeded user's session, and reading the stub server's state. */
object HomeSession {

    /**
     * Signs in as the seeded user with [mobile] the way PasscodeLogin.passcodeResponse leaves things:
     * the login record (from the server's login/get_oldUser_by_mobile reply) and the zone built from it.
     */
    fun logIn(mobile: String): InitialSignupObject {
        AppDriver.startServer()
        val reply = LiveStocApp.networkinig!!.validateLogin(hashMapOf("mobile_code" to "+91", "mobile" to mobile)).blockingFirst()
        check(reply.success) { "no seeded user $mobile" }
        val user = Gson().fromJson(Gson().toJson(reply.data), InitialSignupObject::class.java)
        user.passcode = "1234"
        saveInitialLogin(user)
        saveZone(ZoneModel("").apply {
            country_id = user.country_id; country_name = user.country_name
            state_id = user.zone_id; state_name = user.state_name
        })
        return user
    }

    fun data(): Data = StubServer.current.data()

    fun user(id: String): JsonObject = data().list("users").map { it.asJsonObject }.first { it["users_id"].asString == id }

    /** Taps a list row of a showing dialog (single-choice lists ignore performClick on the row's text). */
    fun pickInDialog(app: AppDriver, text: String) {
        val list = app.visible(app.dialog()!!.window!!.decorView).filterIsInstance<ListView>().first()
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.getChildAt(pos), pos, list.adapter.getItemId(pos))
    }

    /** The clickable row around the visible text [text] (menu rows listen on their row, not the title). */
    fun rowOf(app: AppDriver, text: String): View {
        var v: View = app.visible(app.top!!.window.decorView).first { it is TextView && it.text.toString() == text }
        while (!v.hasOnClickListeners()) v = v.parent as ViewGroup
        return v
    }

    fun texts(app: AppDriver): List<String> =
        app.visible(app.window()!!).mapNotNull { (it as? TextView)?.text?.toString() }
}
