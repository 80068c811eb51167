package com.it.livestoc.doctor

import android.content.Intent
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.DoctorChat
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
class ChatTest {

    private lateinit var app: AppDriver

    @After
    fun leaveDeviceClean() {
        if (::app.isInitialized) app.close()
        HomeSession.clear()
    }

    private fun pair(a: String, b: String) = HomeSession.list("chat_messages").filter {
        setOf(it["sender_id"].asString, it["reciver_id"].asString) == setOf(a, b)
    }.map { it["message"].asString }

    /** From the visit list's Chat, the user reads the doctor's message and sends two, stored in order. */
    @Test
    fun userChatsWithDoctor() {
        HomeSession.logIn("9876500001")
        app = AppDriver()
        Doctors.openVisit(app, "Asha Verma")
        app.click(app.top!!.getString(R.string.chat))
        Account.on(app, DoctorChat::class.java)
        Doctors.shows(app, "Hello, I am Dr. Asha.")
        // sending is allowed once the chat's status has come back open (its indicator turns to "off")
        assertTrue(app.runUntil(5_000) {
            org.robolectric.Shadows.shadowOf(app.top!!.findViewById<android.widget.ImageView>(R.id.img_on_of).drawable).createdFromResId == R.drawable.off
        })
        for (text in listOf("My cow has a fever", "Since yesterday")) {
            app.type("et_msg", text)
            app.click("img_send")
            Doctors.shows(app, text)
        }
        val all = listOf("Hello, I am Dr. Asha. How are your animals today?", "My cow has a fever", "Since yesterday")
        app.runUntil(5_000) { pair("1", "9") == all } // the screen shows a message before the server has it
        assertEquals(all, pair("1", "9"))
        // the doctor was told the user wants to talk
        assertTrue(HomeSession.list("doctor_contacts").any { it["users_id"].asString == "1" && it["doc_id"].asString == "9" })
    }

    /** While the doctor's chat is closed nothing is sent and the user is told so. */
    @Test
    fun closedChatRefusesToSend() {
        HomeSession.logIn("9876500002")
        app = AppDriver()
        app.launch(DoctorChat::class.java, Intent().putExtra("doctor_id", "11").putExtra("title", "Harpreet Singh").putExtra("chat_status", "0"))
        app.run(1_000)
        app.type("et_msg", "Hello doctor")
        app.click("img_send")
        Doctors.shows(app, app.top!!.getString(R.string.you_are_not_allowed_to_send_message_right_now))
        assertEquals(emptyList<String>(), pair("2", "11"))
    }
}
