package com.it.livestoc.profile

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.FileProvider
import com.it.livestoc.BuildConfig
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.ArticlesDetail
import com.it.livestoc.activities.EventDetail
import com.it.livestoc.activities.EventListing
import com.it.livestoc.activities.NewsArticleListing
import com.it.livestoc.activities.NewsArticlesWeb
import com.it.livestoc.activities.Reffer
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class ContentTest {

    @After
    fun leaveDeviceClean() {
        HomeSession.clear()
        // FileProvider keeps each authority's roots for the process; the share above found this test's
        // files folder, and a later test's share (another folder) must find its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    private fun likes(id: String, type: String) =
        HomeSession.list("likes").filter { it["event_id"].asString == id && it["type"].asString == type }.map { it["users_id"].asString }

    private fun loaded(app: AppDriver, id: String) = shadowOf(app.find(id) as WebView).lastLoadedUrl.orEmpty()

    /** A home article opens in the app's web view; the article list (started as nothing in the app does) opens one to like. */
    @Test
    fun readAndLikeArticle() {
        val app = HomeSession.start("9876502001")
        Account.shows(app, "Summer care for dairy animals")
        app.click("Summer care for dairy animals")
        Account.on(app, NewsArticlesWeb::class.java)
        assertTrue(loaded(app, "about_us_web_view"), loaded(app, "about_us_web_view").contains("singleArticle?users_id=2001&category_id="))
        assertTrue(loaded(app, "about_us_web_view").endsWith("&article_id=1"))

        app.launch(NewsArticleListing::class.java, Intent().putExtra("category_id", "1"))
        Account.shows(app, "Summer care for dairy animals")
        app.click("Summer care for dairy animals")
        Account.on(app, ArticlesDetail::class.java)
        app.click("ll_like")
        assertTrue(app.runUntil(5_000) { (app.find("tv_like_count") as TextView).text.toString() == "1" })
        assertEquals(listOf("2001"), likes("1", "3"))
    }

    /** The event list (as the home's "see more" starts it), an event's details, like and share. */
    @Test
    fun eventDetailLikeShare() {
        HomeSession.logIn("9876502002")
        val app = AppDriver()
        app.launch(EventListing::class.java, Intent().putExtra("category_id", "1"))
        Profile.tapFirst(app, R.id.news_listing, R.id.img)
        Account.on(app, EventDetail::class.java)
        Account.shows(app, "District cattle fair")
        Account.shows(app, "2024-05-10")
        app.run(1_000) // the screen shows the listed event at once, then its details as they come back, like count included
        val before = likes("1", "1").size // other tests in this run may like it too
        app.click("ll_like")
        assertTrue(app.describe(), app.runUntil(10_000) { (app.find("tv_like_count") as TextView).text.toString() == "${before + 1}" })
        assertTrue(likes("1", "1").contains("2002"))
        app.click("ll_share")
        val share = Profile.outside(app) { it.action == Intent.ACTION_CHOOSER }
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Show and sale of dairy animals"))
    }

    /** A video tutorial asks the server for a token and opens the video page with it in the browser. */
    @Test
    fun videoTutorialOpensWithToken() {
        val app = HomeSession.start("9876502001")
        Profile.tapFirst(app, R.id.recycler_video_tutorials, R.id.card_view)
        val browser = Profile.outside(app) { it.action == Intent.ACTION_VIEW }
        val token = HomeSession.list("auth_tokens").last { it["user_id"].asString == "2001" }["token"].asString
        assertEquals(BuildConfig.SERVER_URL + "p/page/App_login/videos?user_id=" + token, browser.dataString) // the stub.server.url setting
    }

    /** A success story and the help page open in the app's web view. */
    @Test
    fun successStoryAndHelpPage() {
        val app = HomeSession.start("9876502001")
        Profile.tapFirst(app, R.id.recycler_success_stories, R.id.img)
        Account.on(app, NewsArticlesWeb::class.java)
        assertTrue(loaded(app, "about_us_web_view").startsWith("https://www.farm-market.example/stories/dairy?users_id=2001"))
        app.back()
        app.run(300)
        Profile.menu(app, "Help / Contact Us")
        Account.on(app, NewsArticlesWeb::class.java)
        assertTrue(loaded(app, "about_us_web_view").startsWith("https://www.farm-market.example/contact"))
    }

    /** The header's refer button shows the user's code and shares the app link with it. */
    @Test
    fun referAndEarn() {
        val app = HomeSession.start("9876502001")
        app.click("img_refer")
        Account.on(app, Reffer::class.java)
        Account.shows(app, "LS02001")
        app.click("ll_share")
        val share = Profile.outside(app) { it.action == Intent.ACTION_CHOOSER }
        assertEquals("Download Livestoc app at: https://www.farm-market.example/share?code=LS02001",
            share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The menu's partner-app rows open their store pages. */
    @Test
    fun partnerAppsOpenStore() {
        val app = HomeSession.start("9876502001")
        val store = mapOf("Sell Semen" to "com.livestoc.business", "Register as Veterinarian" to "com.vet.tech",
            "Register as AI Worker" to "com.vet.tech")
        app.click("menu")
        assertTrue(app.runUntil(3_000) { HomeSession.texts(app).contains("My Profile") })
        for ((row, pkg) in store) {
            HomeSession.menuRow(app, row).performClick()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(row, "market://details?id=$pkg", next?.dataString)
        }
    }
}
