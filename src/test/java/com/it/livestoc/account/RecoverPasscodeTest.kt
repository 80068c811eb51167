/*
 * Walks the forgotten-passcode route. From the passcode screen it returns to the number form, sets
 * a new passcode through an OTP, then logs in, where the old passcode fails and the new one opens
 * the main screen.
 */
package com.it.livestoc.account

import com.it.livestoc.R
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.PasscodeLogin
import com.it.livestoc.activities.ValdateLogin
import com.it.livestoc.utils.getInitialLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class RecoverPasscodeTest {

    /**
     * Runs both before and after the test, so no saved login leaks into or out of it.
     */
    @Before @After
    fun newDevice() = Account.forget()

    /** From the passcode screen, a user recovers the passcode by OTP and logs in with the new one. */
    @Test
    fun forgottenPasscodeIsReplacedByOtp() {
        val app = Account.signIn("9876500005")
        Account.on(app, PasscodeLogin::class.java)

        app.click("tv_forgot_passcode")
        Account.on(app, ValdateLogin::class.java)
        // ValdateLogin is the same screen signIn uses; the recover_passcode text shows it opened
        // for recovery.
        Account.shows(app, app.top!!.getString(R.string.recover_passcode))
        app.click("rl_country"); Account.pick(app, "India")
        app.type("mobileNumber", "9876500005")
        // passcodeByOtp taps Next itself, so the number must be typed first.
        Account.passcodeByOtp(app, "9876500005", "8642")

        Account.on(app, PasscodeLogin::class.java)
        // The old passcode 1234 must now fail, which shows the recovery replaced it.
        app.type("pinFeild", "1234")
        Account.shows(app, "Invalid passcode, please try again")
        app.type("pinFeild", "8642")
        assertNotNull("the new passcode did not log in", Account.started(app, LivestocCordinateLayout::class.java))
        // Users_id 5 ties the login to the recovered number and no other.
        assertEquals("5", getInitialLogin().users_id)
    }
}
