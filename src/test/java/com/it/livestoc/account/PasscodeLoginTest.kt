package com.it.livestoc.account

import android.content.Intent
import android.widget.EditText
import com.it.livestoc.R
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.PasscodeLogin
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.activities.ValdateLogin
import com.it.livestoc.host.AppDriver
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

    @Before @After
    fun newDevice() = Account.forget()

    /** Job 4: sign in with phone + passcode; a wrong passcode shows the server's message and clears the PIN. */
    @Test
    fun registeredNumberLogsInWithPasscode() {
        AppDriver.startServer()
        val app = AppDriver()
        app.launch(TutorialScreen::class.java, Intent().putExtra("login", 1))
        app.run(500)
        app.click("tv_sign_in")
        Account.on(app, ValdateLogin::class.java)
        app.click("rl_country"); Account.pick(app, "India")
        app.type("mobileNumber", "9876500001")
        app.click("txtNext")

        Account.on(app, PasscodeLogin::class.java)
        app.type("pinFeild", "9999")
        Account.shows(app, "Invalid passcode, please try again")
        assertEquals("", app.top!!.findViewById<EditText>(R.id.pinFeild).text.toString())

        app.type("pinFeild", "1234")
        assertNotNull("login did not open the main screen", Account.started(app, LivestocCordinateLayout::class.java))
        assertEquals("1", getInitialLogin().users_id)
        assertEquals("Demo Farmer", getInitialLogin().full_name)
    }
}
