package com.it.livestoc.semen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.activities.AddBull
import com.it.livestoc.activities.BullDocumentUpload
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.activities.Splash
import com.it.livestoc.activities.UserBullListing
import com.it.livestoc.adapter.UserBulListAdapter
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
class BullListingTest {

    @After
    fun leaveDeviceClean() = HomeSession.clear()

    private fun on(app: AppDriver, cls: Class<*>) = assertTrue(app.describe(), app.runUntil(10_000) { cls.isInstance(app.top) })

    private fun home(mobile: String): AppDriver {
        HomeSession.logIn(mobile)
        val app = AppDriver()
        app.launch(Splash::class.java)
        on(app, LivestocCordinateLayout::class.java)
        app.run(1_000)
        return app
    }

    /** The user picks [file] in the chooser that a tap on [button] opened (the picker itself is the system's). */
    private fun pick(app: AppDriver, button: String, file: File) {
        // the user allows the camera and storage when the system asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.click(button)
        app.run(200)
        val asked = shadowOf(app.top!!).nextStartedActivityForResult
        shadowOf(app.top!!).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        app.run(500)
    }

    private fun document(name: String) =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText("%PDF-1.4 certificate") }

    /** Farmers' bulls on screen: the user narrows the list (no location here) and reads the rows. */
    private fun farmersBulls(app: AppDriver): List<String> {
        app.click("ll_view_bulls")
        on(app, UserBullListing::class.java)
        app.dialog()?.dismiss() // "enable location"
        app.click("rv_filter")
        app.run(300)
        app.click("btn_submit")
        val list = { (app.top!!.findViewById<RecyclerView>(R.id.bull_listing).adapter as UserBulListAdapter).dataList!! }
        assertTrue(app.describe(), app.runUntil(5_000) { list().isNotEmpty() })
        return list().map { it.fullname }
    }

    /** Job 35 + 36: a farmer lists his bull with its straw price and documents; another user finds it in farmers' bulls. */
    @Test
    fun farmerListsBullAndAnotherUserFindsIt() {
        val app = home("9876500001")
        app.click("ll_register_bull")
        on(app, SelectAnimal::class.java)
        assertTrue(app.describe(), app.runUntil(5_000) { HomeSession.texts(app).contains("#51/Cow") })
        app.click("#51/Cow") // Nandi
        app.click("btn_add")
        on(app, AddBull::class.java)
        app.click("btnNext") // no straw price yet
        assertEquals(app.top!!.getString(R.string.semen_straw_price), app.top!!.findViewById<android.widget.EditText>(R.id.et_farmer_price).error)
        app.type("et_farmer_price", "350")
        app.type("et_daughters_yield", "2500")
        (app.find("Sexed") as RadioButton).performClick()
        app.click("btnNext")
        on(app, BullDocumentUpload::class.java)
        pick(app, "img_reg_certificate_upload", document("registration.pdf"))
        pick(app, "img_doc_upload", document("championship.pdf"))
        assertTrue(app.describe(), HomeSession.texts(app).any { it.contains("/img/upload") })
        app.click("btn_free")
        app.run(500)
        assertTrue(app.describe(), HomeSession.texts(app).any { it.startsWith("Your bull has been listed") })
        val nandi = HomeSession.list("animals").first { it["animal_id"].asString == "51" }["bull_detail"].asJsonObject
        assertEquals(listOf("350", "2500", "Sexed"), listOf("semen_price", "daughter_yield", "semen_type").map { nandi[it].asString })
        assertTrue(nandi["registration_certificate"].asString.contains("/img/upload"))
        assertEquals(1, nandi["championship_images"].asJsonArray.size())
        app.click(app.top!!.getString(R.string.ok))
        on(app, LivestocCordinateLayout::class.java)

        // a dealer from Haryana opens farmers' bulls and finds Nandi
        val other = home("9876500002")
        assertTrue(farmersBulls(other).containsAll(listOf("Nandi", "Raja")))
    }
}
