package com.it.livestoc.market

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.adapter.AnimalListingChangeAdap
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the marketplace tests do as a user would: reach the market, read a listing, catch an intent to another app. */
object Market {

    /** The names of the animals in the screen's listing (AnimalLisiting, the shortlist). */
    fun names(app: AppDriver): List<String> =
        runCatching {
            (app.top!!.findViewById<RecyclerView>(R.id.animal_listing)!!.adapter as AnimalListingChangeAdap).dataList!!.map { it.fullname }
        }.getOrDefault(emptyList())

    /** Waits for the listing to read [expected]. */
    fun listing(app: AppDriver, expected: List<String>) =
        assertTrue("listing ${names(app)}\n" + app.describe(), app.runUntil(8_000) { names(app) == expected })

    /** Runs the app until it starts a screen that [match]es (another app's: a dial, a share, a payment); returns that request. */
    fun awaitStarted(millis: Long = 8_000, match: (Intent) -> Boolean): Intent? {
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            val next = shadow.peekNextStartedActivity()
            if (next != null && (next.component == null || match(next))) {
                shadow.nextStartedActivity
                if (match(next)) return next
            }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        return null
    }

    /** The message of the showing dialog, or the snackbar's text on screen. */
    fun shown(app: AppDriver): List<String> = HomeSession.texts(app) +
        listOfNotNull(app.dialog()?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString())
}
