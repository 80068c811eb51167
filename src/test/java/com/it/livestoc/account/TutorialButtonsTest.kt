/*
 * Presses each of the intro's three buttons in turn from one TutorialScreen. Sign in and sign up
 * each open their screen, and Back returns to the intro. Skip asks for the main screen without a
 * login.
 */
package com.it.livestoc.account

import android.content.Intent
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.LoginActivity
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.activities.ValdateLogin
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class TutorialButtonsTest {

    @Before @After
    fun newDevice() = Account.forget()

    /** The intro's sign in / sign up / skip buttons open login, sign-up and the main screen as a guest. */
    @Test
    fun introButtonsOpenSignInSignUpAndGuestHome() {
        AppDriver.startServer()
        val app = AppDriver()
        app.launch(TutorialScreen::class.java, Intent().putExtra("login", 1))
        app.run(500)

        app.click("tv_sign_in")
        Account.on(app, ValdateLogin::class.java)
        // After Back, a short run lets the intro come back before the next click.
        app.back(); app.run(300)

        app.click("tv_sign_up")
        Account.on(app, LoginActivity::class.java)
        app.back(); app.run(300)
        assertTrue(app.top is TutorialScreen)

        app.click("tv_skip")
        val home = Account.started(app, LivestocCordinateLayout::class.java)
        assertNotNull("skip did not open the main screen", home)
        // The main screen's intent must clear the task, so Back from home cannot return to the
        // intro.
        assertTrue(home!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
