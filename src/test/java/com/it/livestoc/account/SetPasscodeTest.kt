/*
 * Covers a registered number that has no passcode yet. After sign-in it must pick a state, verify
 * an OTP and set a passcode, which then logs it in with the chosen state stored.
 */
package com.it.livestoc.account

import com.it.livestoc.R
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.PasscodeLogin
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
class SetPasscodeTest {

    @Before @After
    fun newDevice() = Account.forget()

    /** A registered number without a passcode picks its state, verifies an OTP and sets one. */
    @Test
    fun numberWithoutPasscodeSetsOneByOtp() {
        val app = Account.signIn("9876500004")

        // The state prompt is waited for as text rather than as a new screen, since signIn leaves
        // the number form open.
        Account.shows(app, app.top!!.getString(R.string.please_select_state))
        app.click("rl_state"); Account.pick(app, "Punjab")
        Account.passcodeByOtp(app, "9876500004", "5678")

        Account.on(app, PasscodeLogin::class.java)
        app.type("pinFeild", "5678")
        assertNotNull("the new passcode did not log in", Account.started(app, LivestocCordinateLayout::class.java))
        assertEquals("4", getInitialLogin().users_id)
        // Punjab, picked in the dialog, must reach the saved login as state_name.
        assertEquals("Punjab", getInitialLogin().state_name)
    }
}
