/*
 * Starts the app as a new user from Splash and checks that the intro screen shows the stub
 * server's three banners as pager pages, with all three entry buttons visible.
 */
package com.it.livestoc.activities

import android.view.View
import com.it.livestoc.R
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class SplashTest {

    /** A new user starts the app and lands on the intro pager filled from the server. */
    @Test
    fun newUserReachesTutorialWithServerBanners() {
        AppDriver.startServer()
        val app = AppDriver()
        app.launch(Splash::class.java)
        // bannerList fills only after the server replies, so the wait is on its size rather than
        // on the screen opening.
        assertTrue(app.runUntil(15_000) { (app.top as? TutorialScreen)?.bannerList?.size == 3 })
        val tutorial = app.top as TutorialScreen
        assertEquals(listOf("Buy and sell animals", "Care for your herd", "Grow your farm"), tutorial.bannerList.map { it.title })
        // A further run gives the pager's adapter time to reflect the list.
        app.run(500)
        assertEquals(3, tutorial.findViewById<androidx.viewpager.widget.ViewPager>(R.id.container).adapter!!.count)
        for (id in listOf(R.id.tv_sign_in, R.id.tv_sign_up, R.id.tv_skip))
            assertEquals(View.VISIBLE, tutorial.findViewById<View>(id).visibility)
    }
}
