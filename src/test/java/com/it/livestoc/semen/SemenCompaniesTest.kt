/*
 * Opens the semen-company and premium-company listing screens directly, with the intent extras
 * each expects, and checks their rows, detail screens and dial intents. dialed takes the next
 * activity the application started and returns its number only when that start was a dial action.
 * The first test logs in a user. The second starts from HomeSession.freshDevice instead.
 */
package com.it.livestoc.semen

import android.content.Intent
import com.it.livestoc.activities.CompanyListing
import com.it.livestoc.activities.SemenDetail
import com.it.livestoc.activities.SemenLisiting
import com.it.livestoc.activities.ShowingImages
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

/** Company screens whose home entries the first commit keeps hidden; each starts as its entry would start it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class SemenCompaniesTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /**
     * nextStartedActivity takes the intent off Robolectric's queue, so each call sees the next
     * start. For a tel: URI, schemeSpecificPart is the number without the scheme.
     */
    private fun dialed(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?.takeIf { it.action == Intent.ACTION_DIAL }?.data?.schemeSpecificPart

    /** Semen companies, one's details, and a call to it. */
    @Test
    fun semenCompaniesDetailsAndCall() {
        HomeSession.logIn("9876500001")
        val app = AppDriver()
        app.launch(SemenLisiting::class.java, Intent().putExtra("category_id", "0"))
        assertTrue(app.describe(), app.runUntil(5_000) { HomeSession.texts(app).contains("Green Valley Genetics") })
        // Uses the call icon in row 1, the second company, and expects that company's number to be
        // dialed.
        Semen.inRow(app, "news_listing", 1, "img_call").performClick()
        assertEquals("+911600000002", dialed())
        app.click("Green Valley Genetics")
        assertTrue(app.describe(), app.runUntil(5_000) { app.top is SemenDetail })
        assertTrue(app.describe(), HomeSession.texts(app).containsAll(listOf("Green Valley Genetics LLP", "Hisar, Haryana", "M. Sharma", "2900")))
    }

    /** Premium company listings, a company's phone and product pictures, and a call to it. */
    @Test
    fun premiumCompanyListingsImagesAndCall() {
        HomeSession.freshDevice()
        val app = AppDriver()
        app.launch(CompanyListing::class.java, Intent().putExtra("cat_id", "1").putExtra("cat_name", "Cattle Feed"))
        assertTrue(app.describe(), app.runUntil(5_000) { HomeSession.texts(app).containsAll(listOf("Punjab Feeds Ltd", "Ludhiana, Punjab")) })
        // The extras ask for category 1, so a company of another category must not appear.
        assertTrue(!HomeSession.texts(app).contains("Mineral Plus")) // another category
        Semen.inRow(app, "comp_listing", 0, "img_prem_call").performClick()
        assertEquals("+911610000001", dialed())
        // The landline is checked only after View more is tapped.
        app.click("tv_view_more")
        app.run(200)
        assertTrue(app.describe(), HomeSession.texts(app).contains("0161-2400101")) // its landline
        app.click("tv_product_images")
        assertTrue(app.describe(), app.runUntil(5_000) { app.top is ShowingImages })
        // The product pictures carry no text, so they are counted through the adapter's item
        // count.
        assertTrue(app.runUntil(3_000) { app.top!!.findViewById<androidx.recyclerview.widget.RecyclerView>(com.it.livestoc.R.id.recyclerView).adapter!!.itemCount == 2 })
    }
}
