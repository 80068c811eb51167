package com.it.livestoc.farm

import android.os.Looper
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import com.it.livestoc.wallet.Wallet
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the farm, dog and job tests do as a user would. */
object Farm {

    /** A picker that answers once its dialog's button has run: its result handed to the screen that asked. */
    fun returnResult(app: AppDriver) {
        val picker = app.top!!
        for (i in 0 until 100) if (!picker.isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Wallet.returnResult(app)
    }

    /** The stub server's row of [list] whose [key] is [id]. */
    fun row(list: String, key: String, id: String) = HomeSession.list(list).first { it[key].asString == id }
}
