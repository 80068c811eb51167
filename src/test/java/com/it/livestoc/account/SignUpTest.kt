/*
 * Runs a full sign-up from a cold start: intro, then the form with country, state, district and an
 * SMS-verified number, then a passcode. The result is checked three ways: the greeting on the
 * passcode screen, the stub server's own login API, and the stored user's interests.
 */
package com.it.livestoc.account

import android.widget.TextView
import com.it.livestoc.R
import com.it.livestoc.activities.GeneratePasscode
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.LoginActivity
import com.it.livestoc.activities.PasscodeLogin
import com.it.livestoc.activities.Splash
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class SignUpTest {

    @Before @After
    fun newDevice() = Account.forget()

    /** A new number signs up with the OTP from its SMS, sets a passcode, and enters the app with it. */
    @Test
    fun newNumberSignsUpWithOtpAndPasscode() {
        AppDriver.startServer()
        val app = AppDriver()
        // This uses the same ten-digit random scheme as SignUpChecksTest, but the prefix 98765
        // keeps its numbers apart from that test's.
        val mobile = "98765" + Random.nextInt(10000, 99999)
        app.launch(Splash::class.java)
        Account.on(app, TutorialScreen::class.java)
        app.click("tv_sign_up")
        Account.on(app, LoginActivity::class.java)

        app.click("rl_country"); Account.pick(app, "India")
        app.click("rl_state"); Account.pick(app, "Punjab")
        app.click("et_dist"); Account.pick(app, "Ludhiana")
        app.type("mobileNumber", mobile)
        val before = StubServer.lastSms()
        app.click("submitNumber")
        val code = Account.smsCode(app, "+91$mobile", before)
        // The enter_otp text shows the form reached its OTP stage before the code is typed.
        Account.shows(app, app.top!!.getString(R.string.enter_otp))
        app.type("pinFeild", code)
        app.type("etFullName", "Harpreet Kaur")
        app.type("et_total_animals", "6")
        // The interest is tapped by its visible label, and that label is what the stored interest
        // list must hold.
        app.click("Cow & Buffalo")
        app.click("txtNext")

        Account.on(app, GeneratePasscode::class.java)
        app.type("passcode", "2468")
        app.type("confirmPasscode", "2468")
        app.click("txtNext")

        Account.on(app, PasscodeLogin::class.java)
        assertEquals("Hello Harpreet Kaur !", app.top!!.findViewById<TextView>(R.id.tv_title).text.toString())
        // Account.post calls the stub server directly, so these checks see what the app stored
        // without going through its screens.
        val stored = Account.post("n/login/get_oldUser_by_mobile", "mobile_code" to "+91", "mobile" to mobile)
        assertEquals(true, stored["success"].asBoolean)
        val login = Account.post("n/login/login_users", "mobile_code" to "+91", "mobile" to mobile, "passcode" to "2468")
        assertEquals("Punjab", login["data"].asJsonObject["state_name"].asString)
        // The new number picks this user out of the stub's users table.
        val interest = HomeSession.list("users").first { it["mobile"].asString == mobile }["interest"].asJsonArray
        assertEquals(listOf("Cow & Buffalo"), interest.map { it.asJsonObject["name"].asString })

        app.type("pinFeild", "2468")
        assertNotNull("the passcode did not open the main screen", Account.started(app, LivestocCordinateLayout::class.java))
    }
}
