package com.it.livestoc.lab

import android.content.Intent
import com.it.livestoc.account.Account
import com.it.livestoc.activities.FeaturedFeedListing
import com.it.livestoc.activities.PremiumFeedDetail
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Feed companies: their home section is hidden in the first commit, so it runs from its own screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class FeedCompaniesTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** The local company's banner comes first and opens its detail; the detail's call button dials it. */
    @Test
    fun browsesFeedCompaniesAndCallsOne() {
        HomeSession.logIn("9876501601")
        val app = AppDriver()
        app.launch(FeaturedFeedListing::class.java)
        Account.shows(app, "Punjab Cattle Feeds Ltd")
        Account.shows(app, "More feed companies")
        app.click("img_banner_image")
        Account.on(app, PremiumFeedDetail::class.java)
        Account.shows(app, "Green Valley Feeds")
        Account.shows(app, "Bypass fat, calf starter")
        app.click("img_prem")
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:9876516102", dial.dataString)
    }
}
