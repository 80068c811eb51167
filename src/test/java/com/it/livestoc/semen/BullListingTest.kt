/*
 * Exercises bull listing end to end. A farmer enters a bull's straw price, semen type, star
 * category and documents, the stored bull_detail in the session's animals records is checked, and
 * a second user finds the bull in farmers' bulls sorted by price. The helpers work together: pick
 * answers the system chooser with a local file, document writes throwaway files to the cache
 * directory, farmersBulls opens and filters the listing and returns the names, and snackbar reads
 * a snackbar's message. Other tests launch SelectAnimal directly with bull-listing extras to check
 * three refusals (an oversized video, a sixth document, no service area) and the paid route that
 * records a payment.
 */
package com.it.livestoc.semen

import android.Manifest
import com.it.livestoc.account.Account
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.it.livestoc.ADD_BULL
import com.it.livestoc.COW_BUFALLO
import com.it.livestoc.R
import com.it.livestoc.activities.AddBull
import com.it.livestoc.activities.BullDocumentUpload
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.activities.SellBullSemenConfirmation
import com.it.livestoc.activities.UserBullListing
import com.it.livestoc.adapter.UserBulListAdapter
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveInitialLogin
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
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class BullListingTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    /** The user picks [file] in the chooser that a tap on [button] opened (the picker itself is the system's). */
    private fun pick(app: AppDriver, button: String, file: File) {
        // the user allows the camera and storage when the system asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.click(button)
        app.run(200)
        // The tap started an activity for a result, and the shadow hands back that request. If the
        // tap opened nothing it is null, and reading its intent throws.
        val asked = shadowOf(app.top!!).nextStartedActivityForResult
        // The result is sent against the same request intent, so the screen's result handler
        // matches its request. RESULT_OK with a file: URI as data is what the screen takes as the
        // picked file.
        shadowOf(app.top!!).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Lets the screen handle the result before the caller inspects it.
        app.run(500)
    }

    /**
     * Writes a short PDF-headed text file into the cache directory, replacing any file of that
     * name, so a repeated name yields the same path.
     */
    private fun document(name: String) =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText("%PDF-1.4 certificate") }

    /** Farmers' bulls on screen: the user narrows the list (no location here), sorted by the price order [sort] when given, and reads the rows. */
    private fun farmersBulls(app: AppDriver, sort: Int? = null): List<String> {
        app.click("ll_view_bulls")
        Account.on(app, UserBullListing::class.java)
        // The safe call makes this a no-op when no prompt appears.
        app.dialog()?.dismiss() // "enable location"
        app.click("rv_filter")
        app.run(300)
        // sort is a string resource id whose text is the label tapped; null leaves the list in its
        // default order.
        sort?.let { app.click(app.top!!.getString(it)) }
        app.click("btn_submit")
        // A lambda, so each poll reads the adapter afresh rather than a list captured once;
        // dataList!! throws while the adapter holds no list.
        val list = { (app.top!!.findViewById<RecyclerView>(R.id.bull_listing).adapter as UserBulListAdapter).dataList!! }
        assertTrue(app.describe(), app.runUntil(5_000) { list().isNotEmpty() })
        // Names come back in adapter order, which callers rely on for indexOf position checks.
        return list().map { it.fullname }
    }

    /** A farmer lists his bull with its straw price, star category and documents; another user finds it in farmers' bulls. */
    @Test
    fun farmerListsBullAndAnotherUserFindsIt() {
        val app = HomeSession.start("9876500001")
        app.click("ll_register_bull")
        Account.on(app, SelectAnimal::class.java)
        // The animal rows arrive after a load, so the test waits for the row text before clicking
        // it.
        assertTrue(app.describe(), app.runUntil(5_000) { HomeSession.texts(app).contains("#51/Cow") })
        app.click("#51/Cow") // Nandi
        app.click("btn_add")
        Account.on(app, AddBull::class.java)
        app.click("btnNext") // no straw price yet
        // With no price, btnNext must stay on AddBull and set the semen_straw_price message as the
        // price field's error.
        assertEquals(app.top!!.getString(R.string.semen_straw_price), app.top!!.findViewById<android.widget.EditText>(R.id.et_farmer_price).error)
        app.type("et_farmer_price", "450")
        app.type("et_daughters_yield", "2500")
        (app.find("Sexed") as RadioButton).performClick()
        (app.find(app.top!!.getString(R.string.five_star)) as RadioButton).performClick()
        app.click("btnNext")
        Account.on(app, BullDocumentUpload::class.java)
        pick(app, "img_reg_certificate_upload", document("registration.pdf"))
        pick(app, "img_doc_upload", document("championship.pdf"))
        // After both picks, at least one text on screen carries an /img/upload path.
        assertTrue(app.describe(), HomeSession.texts(app).any { it.contains("/img/upload") })
        app.click("btn_free")
        app.run(500)
        assertTrue(app.describe(), HomeSession.texts(app).any { it.startsWith("Your bull has been listed") })
        val nandi = HomeSession.list("animals").first { it["animal_id"].asString == "51" }["bull_detail"].asJsonObject
        // The stored values mirror the form: price 450, yield 2500, Sexed, and the five-star radio
        // saved as star_cat 5.
        assertEquals(listOf("450", "2500", "Sexed", "5"), listOf("semen_price", "daughter_yield", "semen_type", "star_cat").map { nandi[it].asString })
        assertTrue(nandi["registration_certificate"].asString.contains("/img/upload"))
        // One championship document picked gives exactly one array entry.
        assertEquals(1, nandi["championship_images"].asJsonArray.size())
        app.click(app.top!!.getString(R.string.ok))
        Account.on(app, LivestocCordinateLayout::class.java)

        // the farmer leaves; a dealer from Haryana opens farmers' bulls, dearest straw first, and finds Nandi
        app.close()
        val other = HomeSession.start("9876500002")
        val byPrice = farmersBulls(other, R.string.high_to_low)
        // indexOf returns -1 for a missing name, so the range fails if either bull is absent or
        // Nandi comes after Raja. For example, Nandi at 0 and Raja at 3 passes, and Nandi at 4
        // with Raja at 2 fails.
        assertTrue(byPrice.toString(), byPrice.indexOf("Nandi") in 0 until byPrice.indexOf("Raja")) // ₹450 before ₹350
    }

    /** The message of the snackbar now on screen. */
    private fun snackbar(app: AppDriver): String? {
        // Depth-first search of the view tree for the Material snackbar text view; the first match
        // in child order wins.
        fun find(v: android.view.View): TextView? = when {
            v.id == com.google.android.material.R.id.snackbar_text -> v as TextView
            v is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // The search starts at the window's decor view, so it covers the whole window content; it
        // returns null when no snackbar text view is found.
        return find(app.top!!.window.decorView)?.text?.toString()
    }

    /** Checks: a video over 20 MB is refused, at most 5 documents, and a service area is needed. */
    @Test
    fun listingRefusesBigVideoSixthDocumentAndNoServiceArea() {
        HomeSession.logIn("9876500001")
        // Emptying default_address before the screens open is what leaves the service area unset
        // for the last check.
        saveInitialLogin(getInitialLogin().apply { default_address = ArrayList() })
        val app = AppDriver()
        // Supplies the category, gender, listing type and purpose extras directly, without going
        // through the home screen.
        app.launch(SelectAnimal::class.java, Intent().putExtra("category_id", COW_BUFALLO).putExtra("gender", "Male")
            .putExtra("listing_type", "0").putExtra("purpose", ADD_BULL))
        assertTrue(app.describe(), app.runUntil(5_000) { HomeSession.texts(app).contains("#51/Cow") })
        app.click("#51/Cow")
        app.click("btn_add")
        Account.on(app, AddBull::class.java)
        val video = File(RuntimeEnvironment.getApplication().cacheDir, "bull.mp4")
        // setLength makes a 21 × 1024 × 1024 = 22,020,096-byte file without writing data. That is
        // over 20 MB whether the limit is 20,000,000 or 20,971,520 bytes.
        RandomAccessFile(video, "rw").use { it.setLength(21L * 1024 * 1024) }
        pick(app, "img_add_video", video)
        Account.shows(app, R.string.maximum_size_limit_is_20_mb)
        // The !! asserts the refusal came in a dialog; dismissing it returns input to the form.
        app.dialog()!!.dismiss()
        app.type("et_farmer_price", "350")
        app.click("btnNext")
        Account.on(app, BullDocumentUpload::class.java)
        // Five picks with distinct names fill the five slots, and each pick grants permissions and
        // answers the chooser again.
        repeat(5) { pick(app, "img_doc_upload", document("award$it.pdf")) }
        assertEquals(5, app.top!!.findViewById<RecyclerView>(R.id.recycler_champ).adapter!!.itemCount)
        // The sixth attempt uses click, not pick, because only the refusal is expected and no
        // chooser result is sent.
        app.click("img_doc_upload")
        app.run(300)
        assertTrue(app.describe(), snackbar(app) == app.top!!.getString(R.string.maximum_5_can_be_uploaded))
        assertEquals(app.top!!.getString(R.string.please_add_service_area), (app.find("tv_address") as TextView).text.toString())
        // A lambda, so each call re-reads the record as the server holds it at that moment.
        val nandi = { HomeSession.list("animals").first { it["animal_id"].asString == "51" }["bull_detail"] }
        val before = nandi()
        app.click("btn_free")
        Account.shows(app, R.string.please_add_service_area)
        assertEquals(before, nandi()) // nothing was listed
    }

    /** A user asks a bull's owner to get in touch; the owner gets the lead. */
    @Test
    fun userRequestsContactOfBullOwner() {
        val app = HomeSession.start("9876500002")
        // The position comes from the adapter data, not a fixed index. A missing Raja gives -1,
        // and the row lookup in inRow then fails.
        val position = farmersBulls(app).indexOf("Raja")
        Semen.inRow(app, "bull_listing", position, "ll_call").performClick()
        Account.shows(app, R.string.we_will_send_your_request_to_this_Owener)
        // The request is sent only after the confirmation; the sent message and the lead record
        // are checked after this tap.
        app.click(app.top!!.getString(R.string.yes))
        assertTrue(app.describe(), app.runUntil(5_000) { HomeSession.texts(app).any { it.startsWith("Your request has been sent to Demo Breeder") } })
        // The lead record pairs two user ids, users_id and lead_user_id.
        assertTrue(HomeSession.list("leads").any { it["users_id"].asString == "2" && it["lead_user_id"].asString == "3" })
    }

    /** Paid listing: the bull-listing price, less what the (empty) wallet covers, is to be paid. */
    @Test
    fun paidListingAsksForTheListingPrice() {
        HomeSession.logIn("9876500001")
        // the wallet pays nothing: other tests in this JVM may have credited it
        if (HomeSession.obj("wallets").has("1")) listOf("real_balance", "livestoc_balence").forEach { HomeSession.set("wallets", "1", it, "0") }
        val app = AppDriver()
        app.launch(SelectAnimal::class.java, Intent().putExtra("category_id", COW_BUFALLO).putExtra("gender", "Male")
            .putExtra("listing_type", "0").putExtra("purpose", ADD_BULL))
        assertTrue(app.describe(), app.runUntil(5_000) { HomeSession.texts(app).contains("#51/Cow") })
        app.click("#51/Cow")
        app.click("btn_add")
        Account.on(app, AddBull::class.java)
        app.type("et_farmer_price", "400")
        app.click("btnNext")
        Account.on(app, BullDocumentUpload::class.java)
        app.click("btnNext") // premium member
        Account.on(app, SellBullSemenConfirmation::class.java)
        assertTrue(app.describe(), app.runUntil(3_000) { HomeSession.texts(app).contains("Bull listing") })
        // Matches on the ending, so any label or currency sign before the amount does not matter.
        assertTrue(app.describe(), HomeSession.texts(app).any { it.endsWith("5999") })
        assertEquals(app.top!!.getString(R.string.pay), (app.find("btn_submit") as TextView).text.toString())
        // last() takes the newest payment row, so rows left by earlier tests do not affect the
        // check.
        val purchase = HomeSession.list("payments").last()
        assertEquals(listOf("1", "18", "5999"), listOf("users_id", "type", "amount").map { purchase[it].asString })
    }
}
