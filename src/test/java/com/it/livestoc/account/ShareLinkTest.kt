/*
 * Opens Splash with a shared link in two device states. With a saved login the link leads to the
 * animal's detail screen. As a guest it leads to sign-up, keeping the link's referral code and
 * animal.
 */
package com.it.livestoc.account

import android.content.Intent
import android.net.Uri
import android.view.View
import com.it.livestoc.R
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.LoginActivity
import com.it.livestoc.activities.Splash
import com.it.livestoc.host.AppDriver
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.utils.getAnimalID
import com.it.livestoc.utils.getRefUserID
import com.it.livestoc.utils.saveInitialLogin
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
class ShareLinkTest {

    @Before @After
    fun newDevice() = Account.forget()

    /**
     * With DEMO0002?animal_id=5 the whole query is code=DEMO0002?animal_id=5, so referral and
     * animal id travel in one code value; the tests expect DEMO0002 and 5 apart.
     */
    private fun link(code: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.farm-market.example/share?code=$code"))

    /** Logged in: a shared animal link opens that animal's detail. */
    @Test
    fun loggedInUserOpensSharedAnimal() {
        AppDriver.startServer()
        // A login saved before launch makes Splash see a logged-in user; users_id 1 matches the
        // demo farmer of PasscodeLoginTest.
        saveInitialLogin(InitialSignupObject("1").apply { full_name = "Demo Farmer"; mobile = "9876500001"; mobile_code = "+91" })
        val app = AppDriver()
        app.launch(Splash::class.java, link("DEMO0002?animal_id=5"))
        val detail = Account.started(app, AnimalDetailChanged::class.java)
        assertNotNull("the link did not open the animal", detail)
        assertEquals("5", detail!!.getStringExtra("animal_id"))
    }

    /** Guest: the link's referral is kept and sign-up opens without asking for a code. */
    @Test
    fun guestKeepsReferralForSignUp() {
        AppDriver.startServer()
        val app = AppDriver()
        app.launch(Splash::class.java, link("DEMO0002?animal_id=5"))
        Account.on(app, LoginActivity::class.java)
        // The code link is hidden because the referral came from the link.
        assertEquals(View.GONE, app.top!!.findViewById<View>(R.id.tv_reffral_code).visibility)
        assertEquals("DEMO0002", getRefUserID())
        assertEquals("5", getAnimalID())
    }
}
