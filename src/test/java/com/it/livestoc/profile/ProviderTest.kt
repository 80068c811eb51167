/*
 * Drives the Add Service Provider screen in a signed-in session and checks two things: what the
 * screen shows, and what the session's user and request records hold afterwards. The test starts
 * its own session from a mobile number. The @After hook runs HomeSession.clear after the test,
 * whether it passed or failed.
 */
package com.it.livestoc.profile

import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.AddSp
import com.it.livestoc.home.HomeSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ProviderTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /**
     * Menu › Add Service Provider: no code and an unknown code are refused; a worker's code
     * links that worker; another code afterwards is sent as a change request.
     */
    @Test
    fun linkServiceProviderByCode() {
        val app = HomeSession.start("9876502004")
        Profile.menu(app, "Add Service Provider")
        Account.on(app, AddSp::class.java)
        Account.shows(app, "No service provider linked yet")
        app.click("btn_submit")
        Account.shows(app, app.top!!.getString(R.string.please_enter_referal_code))
        // The empty-code refusal may be shown in a dialog; the safe call dismisses it only if one
        // is up, so the typing that follows reaches the form.
        app.dialog()?.dismiss()
        app.type("et_reff", "VT999")
        app.click("btn_submit")
        Account.shows(app, "Invalid referral code")

        app.type("et_reff", "VT201")
        app.click("btn_submit")
        Account.shows(app, "Gurpreet Singh")
        Account.shows(app, app.top!!.getString(R.string.update))
        // The first valid code is written straight onto user 2004's record as sp_refral_code.
        assertEquals("VT201", HomeSession.user("2004")["sp_refral_code"].asString)

        app.type("et_reff", "VT202")
        app.click("btn_submit")
        Account.shows(app, "Your request to change the service provider has been sent")
        // A second code leaves sp_refral_code as it was and adds an sp_requests row instead.
        // last() picks the newest row for user 2004, so older requests in the list do not decide
        // the check.
        assertEquals("VT202", HomeSession.list("sp_requests").last { it["users_id"].asString == "2004" }["refral_code"].asString)
        assertEquals("VT201", HomeSession.user("2004")["sp_refral_code"].asString)
    }
}
