package com.it.livestoc.account

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.annotation.StringRes
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.it.livestoc.BuildConfig
import com.it.livestoc.activities.GeneratePasscode
import com.it.livestoc.activities.OtpVerify
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.activities.ValdateLogin
import com.it.livestoc.host.AppDriver
import com.it.livestoc.utils.logouot
import com.it.livestoc.utils.setAnimalID
import com.it.livestoc.utils.setRefUserID
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** What the account tests do as a user would: pick from list dialogs, read the SMS, wait for a message. */
object Account {

    /** The device as a new install: no saved login, no referral or animal kept from a link. */
    fun forget() {
        logouot()
        setRefUserID("")
        setAnimalID("")
    }

    /** From the intro screen: sign in, country India, [mobile], Next — as a returning user does. */
    fun signIn(mobile: String): AppDriver {
        AppDriver.startServer()
        val app = AppDriver()
        app.launch(TutorialScreen::class.java, Intent().putExtra("login", 1))
        app.run(500)
        app.click("tv_sign_in")
        on(app, ValdateLogin::class.java)
        app.click("rl_country"); pick(app, "India")
        app.type("mobileNumber", mobile)
        app.click("txtNext")
        return app
    }

    /** Next on the number form, the SMS code from the log, then [passcode] twice: the OTP route to a passcode. */
    fun passcodeByOtp(app: AppDriver, mobile: String, passcode: String) {
        val before = StubServer.lastSms()
        app.click("txtNext")
        val code = smsCode(app, "+91$mobile", before)
        on(app, OtpVerify::class.java)
        app.type("pinFeild", code)
        on(app, GeneratePasscode::class.java)
        app.type("passcode", passcode)
        app.type("confirmPasscode", passcode)
        app.click("txtNext")
    }

    /** Waits for a list dialog holding [item] and taps that item. */
    fun pick(app: AppDriver, item: String) {
        var list: ListView? = null
        assertTrue("no list dialog with '$item'\n" + app.describe(), app.runUntil(10_000) {
            list = app.dialog()?.window?.decorView?.let { listIn(it) }
            list?.adapter?.let { a -> (0 until a.count).any { a.getItem(it).toString() == item } } == true
        })
        val l = list!!
        val pos = (0 until l.adapter.count).first { l.adapter.getItem(it).toString() == item }
        l.performItemClick(l.getChildAt(pos) ?: l, pos, l.adapter.getItemId(pos))
        app.run(300)
    }

    private fun listIn(v: View): ListView? {
        if (v is ListView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) listIn(v.getChildAt(i))?.let { return it }
        return null
    }

    /** Waits until [text] is shown (a snackbar, a label, a dialog). */
    fun shows(app: AppDriver, text: String) =
        assertTrue("'$text' not shown\n" + app.describe(), app.runUntil(10_000) { app.find(text) != null })

    /** Taps [button] once the last message (snackbar or dialog) has gone, as a user waits for it, and waits until [text] shows. */
    fun submitShows(app: AppDriver, button: String, text: String) {
        app.runUntil(8_000) { app.find("snackbar_text") == null && app.dialog() == null }
        app.click(button)
        shows(app, text)
    }

    /** Waits until the string resource [text] is shown. */
    fun shows(app: AppDriver, @StringRes text: Int) = shows(app, app.top!!.getString(text))

    /** Waits until the list [id] on the current screen holds at least [n] rows. */
    fun rows(app: AppDriver, id: Int, n: Int = 1) = assertTrue(app.describe(), app.runUntil(10_000) {
        (app.top?.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0) >= n
    })

    /** Waits until the app is on [cls]. */
    fun on(app: AppDriver, cls: Class<out Activity>) =
        assertTrue("not on ${cls.simpleName}\n" + app.describe(), app.runUntil(15_000) { cls.isInstance(app.top) })

    /** Waits for the SMS a new OTP request sends to [phone] and returns its 6-digit code. */
    fun smsCode(app: AppDriver, phone: String, before: String?): String {
        assertTrue("no SMS to $phone", app.runUntil(10_000) {
            StubServer.lastSms() != before && StubServer.lastSms()?.startsWith(phone) == true
        })
        return Regex("\\d{6}$").find(StubServer.lastSms()!!)!!.value
    }

    /**
     * Runs the app without following a start, until it asks for [cls]; returns that intent. For
     * screens past the account's (the main screen, the animal detail) the start is the result.
     */
    fun started(app: AppDriver, cls: Class<out Activity>, millis: Long = 15_000): Intent? {
        val end = System.currentTimeMillis() + millis
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        while (System.currentTimeMillis() < end) {
            val next = shadow.peekNextStartedActivity()
            if (next?.component?.className == cls.name) return next
            if (next != null) { app.run(50); continue }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return null
    }

    /** A call to the stub server's own HTTP API, as any client of it would make. */
    fun post(path: String, vararg fields: Pair<String, String>): JsonObject {
        val c = URL(BuildConfig.SERVER_URL + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { o -> o.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        return c.inputStream.use { JsonParser.parseString(it.readBytes().toString(Charsets.UTF_8)).asJsonObject }
    }
}
