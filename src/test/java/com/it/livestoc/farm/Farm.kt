package com.it.livestoc.farm

import android.app.Activity
import android.os.Looper
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.Splash
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.wallet.Wallet
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the farm, dog and job tests do as a user would. */
object Farm {

    /** [mobile] signed in, the app started from Splash up to the main screen. */
    fun home(mobile: String): AppDriver {
        HomeSession.logIn(mobile)
        val app = AppDriver()
        app.launch(Splash::class.java)
        on(app, LivestocCordinateLayout::class.java)
        app.run(1_000)
        return app
    }

    fun on(app: AppDriver, cls: Class<out Activity>) =
        assertTrue("not on ${cls.simpleName}\n" + app.describe(), app.runUntil(15_000) { cls.isInstance(app.top) })

    /** Waits until [text] shows on the screen or in its dialog. */
    fun shows(app: AppDriver, text: String) =
        assertTrue("'$text' not shown\n" + app.describe(), app.runUntil(10_000) { app.find(text) != null })

    /** A picker that answers once its dialog's button has run: its result handed to the screen that asked. */
    fun returnResult(app: AppDriver) {
        val picker = app.top!!
        for (i in 0 until 100) if (!picker.isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Wallet.returnResult(app)
    }

    /** The stub server's row of [list] whose [key] is [id]. */
    fun row(list: String, key: String, id: String) = HomeSession.list(list).first { it[key].asString == id }
}
