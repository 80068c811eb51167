package com.it.livestoc.forms

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import com.it.livestoc.account.Account
import com.it.livestoc.home.HomeSession
import com.it.livestoc.activities.ChooseBreed
import com.it.livestoc.activities.ChooseCategory
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The add-animal forms' steps: from the bottom bar to a form, a photo picked and cropped. */
object Forms {

    /** Bottom bar [nav] (add_animal / sell_animal) › category [category] › breed [breed]; waits for the form [form]. */
    fun open(app: AppDriver, nav: String, category: String, breed: String, form: Class<out Activity>) {
        app.click(nav)
        Account.on(app, ChooseCategory::class.java)
        assertTrue(app.describe(), app.runUntil(8_000) { app.find(category) != null })
        app.click(category)
        Account.on(app, ChooseBreed::class.java)
        assertTrue(app.describe(), app.runUntil(8_000) { app.find(breed) != null })
        app.click(breed)
        Account.on(app, form)
        app.run(300)
    }

    /** A photo in the device's storage, as the gallery would hand it over. */
    private fun picture(): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "pick${System.nanoTime()}.jpg")
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(150, 90, 40)) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /**
     * The user taps the add-photo tile, picks Gallery and a picture there, and crops it; the form
     * uploads the crop. The gallery is another app's screen: the host hands the picture in.
     */
    fun addPhoto(app: AppDriver) {
        val uploads = uploaded()
        pickAndCrop(app, "img_doc")
        assertTrue("photo not uploaded\n" + app.describe(), app.runUntil(8_000) { uploaded() > uploads && app.dialog() == null })
        app.run(300)
    }

    /** Taps [tile], picks Gallery and a picture there; the crop screen runs and its crop goes back to the screen. */
    fun pickAndCrop(app: AppDriver, tile: String) {
        // the user allowed the camera and storage earlier (EditInfo asks first and offers the picker on the next tap)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        app.click(tile)
        app.run(200)
        app.click("Gallery")
        app.run(200)
        app.pick(picture())
    }

    private fun uploaded() = HomeSession.list("animal_uploads").size

    /** Takes the animals [usersId] added off the server again: later tests in this JVM see the seeded listing. */
    fun removeAnimalsOf(usersId: String) = HomeSession.remove("animals") { it["users_id"]?.asString == usersId }
}
