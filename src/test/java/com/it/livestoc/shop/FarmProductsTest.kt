package com.it.livestoc.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.widget.EditText
import com.it.livestoc.R
import com.it.livestoc.account.Account
import com.it.livestoc.activities.BuyLocalProducts
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.LocalProductDetail
import com.it.livestoc.activities.ProductCatDetail
import com.it.livestoc.activities.SelectProductCategory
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class FarmProductsTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    private fun mine(usersId: String) = HomeSession.list("farmer_products").filter { it["users_id"].asString == usersId }

    /** From the home's [tile] ("Sell fodder and feed", "Sell livestock products"), the user picks the [category] and reaches the form. */
    private fun sellForm(app: AppDriver, tile: String = "tv_sell_fod_product", category: String = "Fodder") {
        Account.shows(app, tile)
        app.click(tile)
        Account.on(app, SelectProductCategory::class.java)
        Account.rows(app, R.id.product_listing) // the categories, as the server lists them
        app.click(category)
        Account.on(app, ProductCatDetail::class.java)
    }

    /**
     * The user picks a photo in the system's picker (answered here). The gallery hands over a
     * file without an image extension, which the app uploads without offering uCrop's crop
     * screen (that library's screen cannot start in this host).
     */
    private fun addPhoto(app: AppDriver) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "IMG_20240601_0930").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        app.click("img_doc")
        app.run(200)
        val chooser = shadowOf(app.top!!).nextStartedActivityForResult
        shadowOf(app.top!!).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertTrue(app.describe(), app.runUntil(5_000) { app.find("img_doc2") != null })
    }

    private fun submitShows(app: AppDriver, text: String) {
        app.click("tv_submit")
        Account.shows(app, text)
        app.click("OK")
        app.run(200)
    }

    /** The farmer products of [category] near the buyer's position (handed in: the device's location). */
    private fun nearby(app: AppDriver, category: String) {
        Account.shows(app, category)
        app.click(category)
        Account.on(app, BuyLocalProducts::class.java)
        app.dialog()?.dismiss() // "enable location"
        (app.top as BuyLocalProducts).onLocationChanged(Location("test").apply { latitude = 30.95; longitude = 75.80 })
    }

    /** A premium farmer posts Vermicompost (a sub-category of Manure) with a photo and a price; a neighbour finds it under Manure and opens it. */
    @Test
    fun sellAProductThatANeighbourFindsNearby() {
        var app = HomeSession.start("9876501701")
        sellForm(app, "tv_sell_l_products", "Manure")
        Account.shows(app, "Vermicompost")
        app.click("Vermicompost") // the sub-category chip: its id is sent as the category
        addPhoto(app)
        app.type("et_number_sample", "275") // per quintal
        app.type("et_business_name", "Canal Road Farm")
        app.click("tv_submit")
        Account.shows(app, "Your product is now listed for buyers near you")
        app.click("OK")
        Account.on(app, LivestocCordinateLayout::class.java)
        val posted = mine("1701").last()
        assertEquals(listOf("3", "Shop Farmer", "30.90"), listOf("category_id", "contact_person", "latitude").map { posted[it].asString })
        assertEquals("275", posted["price"].asJsonArray[0].asJsonObject["price"].asString)

        app.close() // the seller leaves; the neighbour opens the app
        app = HomeSession.start("9876501702")
        nearby(app, "Manure")
        Account.shows(app, "₹ 275 per quintal")
        app.click("₹ 275 per quintal")
        Account.on(app, LocalProductDetail::class.java)
        Account.shows(app, "Canal Road Farm")
        assertEquals("₹ 275", app.top!!.findViewById<EditText>(R.id.et_number_sample).text.toString())
        assertTrue(app.find("tv_edit") == null) // only the seller edits prices
    }

    /** The seller changes the price of their own product from its page. */
    @Test
    fun sellerEditsTheirPrice() {
        val app = HomeSession.start("9876501701")
        nearby(app, "Manure")
        Account.shows(app, "7.33 Km")
        app.click("tv_p_name")
        Account.on(app, LocalProductDetail::class.java)
        app.click("tv_edit")
        assertTrue(app.runUntil(3_000) { app.dialog() != null })
        app.type("categoryEditText", "300")
        app.click("OK")
        Account.shows(app, "Price updated")
        val row = mine("1701").first { it["id"].asString == "17001" }
        assertEquals("300", row["price"].asJsonArray[0].asJsonObject["price"].asString)
    }

    /** Checks in order: photos, then a price, then an address with a position; nothing is posted. */
    @Test
    fun sellNeedsPhotosPriceAndAddress() {
        val app = HomeSession.start("9876501703")
        sellForm(app)
        submitShows(app, app.top!!.getString(R.string.please_upload_product_photos))
        addPhoto(app)
        submitShows(app, app.top!!.getString(R.string.please_add_price_for_products))
        app.type("et_number_sample", "450")
        submitShows(app, app.top!!.getString(R.string.please_enter_address1))
        assertTrue(mine("1703").isEmpty())
    }

    /** A farmer without premium is asked to upgrade instead of posting. */
    @Test
    fun sellNeedsPremium() {
        val app = HomeSession.start("9876501702")
        sellForm(app)
        addPhoto(app)
        app.type("et_number_sample", "450")
        app.click("tv_submit")
        Account.shows(app, app.top!!.getString(R.string.upgrade_to_premium))
        assertTrue(mine("1702").isEmpty())
    }
}
