/*
 * Drives a returning user's sign-in against the stub server through the Account helpers. It checks
 * that a wrong passcode is rejected and cleared, and that the right one opens the main screen and
 * saves that user's login.
 */
package com.it.livestoc.account

import android.widget.EditText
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
class PasscodeLoginTest {

    /**
     * Runs both before and after the test, so no saved login leaks into or out of it.
     */
    @Before @After
    fun newDevice() = Account.forget()

    /** Sign in with phone + passcode; a wrong passcode shows the server's message and clears the PIN. */
    @Test
    fun registeredNumberLogsInWithPasscode() {
        val app = Account.signIn("9876500001")

        Account.on(app, PasscodeLogin::class.java)
        app.type("pinFeild", "9999")
        Account.shows(app, "Invalid passcode, please try again")
        // After the rejection the PIN field must be empty rather than keep the wrong digits.
        assertEquals("", app.top!!.findViewById<EditText>(R.id.pinFeild).text.toString())

        app.type("pinFeild", "1234")
        assertNotNull("login did not open the main screen", Account.started(app, LivestocCordinateLayout::class.java))
        // Checks the login the app saved, not just the change of screen.
        assertEquals("1", getInitialLogin().users_id)
        assertEquals("Demo Farmer", getInitialLogin().full_name)
    }
}
