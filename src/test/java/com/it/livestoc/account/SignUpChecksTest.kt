/*
 * Opens the sign-up form fresh before each test and checks one input rule per test. fill walks the
 * fields in form order up to the one left out, and submitShows presses Next and waits for that
 * rule's message. The passcode tests open that screen directly with prepared sign-up data.
 */
package com.it.livestoc.account

import android.content.Intent
import com.it.livestoc.R
import com.it.livestoc.activities.GeneratePasscode
import com.it.livestoc.activities.LoginActivity
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.activities.ValdateLogin
import com.it.livestoc.host.AppDriver
import com.it.livestoc.model.InitialCreateUserData
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import kotlin.random.Random

/** The sign-up form's input checks: each shows its message. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class SignUpChecksTest {

    /**
     * Cleanup runs only after the test, because openSignUp calls forget itself before launching.
     */
    @After
    fun newDevice() = Account.forget()
    private val app = AppDriver()
    /**
     * nextInt gives 10000–99998, so the number always has ten digits, for example 98764 followed
     * by 12345.
     */
    private val mobile = "98764" + Random.nextInt(10000, 99999)

    @Before
    fun openSignUp() {
        Account.forget()
        AppDriver.startServer()
        app.launch(TutorialScreen::class.java, Intent().putExtra("login", 1))
        app.run(500)
        app.click("tv_sign_up")
        Account.on(app, LoginActivity::class.java)
    }

    /**
     * Messages are read from whichever screen is on top, so they follow its resources.
     */
    private fun msg(id: Int) = app.top!!.getString(id)

    /** Fills the form in its order, up to the field named by [upTo] (not included). */
    private fun fill(upTo: String, otp: String = "123456", name: String = "Harpreet Kaur") {
        // Steps are listed in form order. upTo names the first step skipped, and a name not in the
        // list, such as "end", fills all six.
        val steps = listOf("country", "state", "district", "mobile", "name", "otp")
        for (s in steps.takeWhile { it != upTo }) when (s) {
            "country" -> { app.click("rl_country"); Account.pick(app, "India") }
            "state" -> { app.click("rl_state"); Account.pick(app, "Punjab") }
            "district" -> { app.click("et_dist"); Account.pick(app, "Ludhiana") }
            "mobile" -> {
                app.type("mobileNumber", mobile)
                // The last SMS is noted first, so smsCode can tell the new SMS from an older one.
                val before = StubServer.lastSms()
                app.click("submitNumber")
                Account.smsCode(app, "+91$mobile", before)
                // The code is only awaited, not typed; the otp step types its own value, so tests
                // can give a wrong or short one.
                app.run(300)
            }
            "name" -> app.type("etFullName", name)
            "otp" -> app.type("pinFeild", otp)
        }
    }

    @Test
    fun noCountryCodeOrMobile() {
        app.click("submitNumber")
        Account.shows(app, msg(R.string.enter_mobile_or_code))
    }

    @Test
    fun shortMobileNumber() {
        fill("mobile")
        // fill("mobile") stops before the mobile step, so these five digits are the only number
        // typed.
        app.type("mobileNumber", "98765")
        app.click("submitNumber")
        Account.shows(app, msg(R.string.please_enter_valid_mobile_number))
    }

    @Test
    fun noCountry() {
        Account.submitShows(app, "txtNext", msg(R.string.please_select_country))
    }

    @Test
    fun noState() {
        fill("state")
        Account.submitShows(app, "txtNext", msg(R.string.please_select_state))
    }

    @Test
    fun noDistrict() {
        fill("district")
        Account.submitShows(app, "txtNext", msg(R.string.please_enter_district))
    }

    @Test
    fun noFullName() {
        fill("name")
        Account.submitShows(app, "txtNext", msg(R.string.please_enter_full_name))
    }

    @Test
    fun noOtp() {
        fill("otp")
        Account.submitShows(app, "txtNext", msg(R.string.please_enter_otp))
    }

    @Test
    fun shortOtp() {
        // With "end" every step runs, so the three-digit OTP is the only fault left.
        fill("end", otp = "123")
        Account.submitShows(app, "txtNext", msg(R.string.please_enter_valid_otp))
    }

    @Test
    fun shortFullName() {
        fill("end", name = "Ab")
        Account.submitShows(app, "txtNext", msg(R.string.full_name_length))
    }

    @Test
    fun noNumberOfAnimals() {
        // et_total_animals is never typed, so the animal count is the missing field.
        fill("end")
        Account.submitShows(app, "txtNext", msg(R.string.please_enter_number_of_animals))
    }

    @Test
    fun wrongOtp() {
        fill("otp")
        val code = Regex("\\d{6}$").find(StubServer.lastSms()!!)!!.value
        app.type("et_total_animals", "3")
        // The guess always differs from the SMS code, even when that code is 000000.
        app.type("pinFeild", if (code == "000000") "111111" else "000000")
        Account.submitShows(app, "txtNext", msg(R.string.otp_not_matched))
    }

    /** The passcode screen as sign-up opens it after the OTP. */
    private fun passcodeScreen(number: String) {
        // The prepared data stands for a form that passed every check, so only the passcode rules
        // are tested.
        val data = InitialCreateUserData("Harpreet Kaur").apply {
            mobile_code = "+91"; mobile = number; is_verified = "1"; users_type_id = "1"
            country_id = "99"; zone_id = "1020"; state = "Punjab"; district_id = "10053"; district = "Ludhiana"; number_animamls = "3"
        }
        app.launch(GeneratePasscode::class.java, Intent().putExtra("login_detail", data))
        app.run(300)
    }

    @Test
    fun emptyPasscode() {
        passcodeScreen(mobile)
        app.type("passcode", "2468")
        Account.submitShows(app, "txtNext", msg(R.string.passcode_confirmpasscode_should_not_be_empty))
    }

    @Test
    fun passcodesDiffer() {
        passcodeScreen(mobile)
        app.type("passcode", "2468")
        app.type("confirmPasscode", "2469")
        Account.submitShows(app, "txtNext", msg(R.string.passcode_confirmpasscode_not_matched))
    }

    @Test
    fun numberAlreadyRegistered() {
        // 9876500002 is a number the stub server already holds, so the new account is refused.
        passcodeScreen("9876500002")
        app.type("passcode", "2468")
        app.type("confirmPasscode", "2468")
        app.click("txtNext")
        Account.shows(app, "Mobile is already associated with another account")
        app.click(msg(R.string.login))
        Account.on(app, ValdateLogin::class.java)
    }
}
