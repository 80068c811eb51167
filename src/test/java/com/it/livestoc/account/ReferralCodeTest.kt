/*
 * Checks the referral entry on sign-up. It goes from the intro to sign-up and on to the code
 * screen, where a code the stub server accepts returns to sign-up with a toast and a changed link
 * label.
 */
package com.it.livestoc.account

import android.content.Intent
import android.widget.TextView
import com.it.livestoc.R
import com.it.livestoc.activities.HaveReferCode
import com.it.livestoc.activities.LoginActivity
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ReferralCodeTest {

    /**
     * Runs both before and after the test, so no referral or login is kept between tests.
     */
    @Before @After
    fun newDevice() = Account.forget()

    /** A referral code the server knows is applied on the sign-up screen. */
    @Test
    fun validReferralCodeIsApplied() {
        AppDriver.startServer()
        val app = AppDriver()
        app.launch(TutorialScreen::class.java, Intent().putExtra("login", 1))
        app.run(500)
        app.click("tv_sign_up")
        Account.on(app, LoginActivity::class.java)
        app.click("tv_reffral_code")
        Account.on(app, HaveReferCode::class.java)
        // FARM2024 is the code the stub server is expected to accept.
        app.type("et_reffer", "FARM2024")
        app.click("btn_submit")

        Account.on(app, LoginActivity::class.java)
        val signUp = app.top as LoginActivity
        // The toast is compared as a literal and the label against the code_applied resource, so
        // both the message and the changed link are covered.
        assertEquals("Code applied", ShadowToast.getTextOfLatestToast())
        assertEquals(signUp.getString(R.string.code_applied), signUp.findViewById<TextView>(R.id.tv_reffral_code).text.toString())
    }
}
