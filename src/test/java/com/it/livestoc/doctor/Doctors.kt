package com.it.livestoc.doctor

import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import com.it.livestoc.account.Account
import com.it.livestoc.activities.DoctorForVisit
import com.it.livestoc.home.HomeSession
import com.it.livestoc.host.AppDriver
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** What the doctor tests share: the test's own wallet top-up, and the vet-visit screen as home opens it. */
object Doctors {

    /** Sets the user's wallet on the stub server to [rupees] (a test's own credit; "0" = none). */
    fun setWallet(usersId: String, rupees: String) {
        Account.post("h/api/get_wallets", "users_id" to usersId)
        HomeSession.set("wallets", usersId, "real_balance", rupees)
        HomeSession.set("wallets", usersId, "livestoc_balence", "0")
    }

    fun balance(usersId: String): String = HomeSession.obj("wallets")[usersId].asJsonObject["real_balance"].asString

    /** The home screen's "vet home visit" chip for cattle (type 1, speci_id 1), once its doctors show. */
    fun openVisit(app: AppDriver, doctor: String) {
        app.launch(DoctorForVisit::class.java, Intent().putExtra("listing_type", "1").putExtra("speci_id", "1"))
        shows(app, doctor)
    }

    /** Waits until a visible text contains [part]. */
    fun shows(app: AppDriver, part: String) = assertTrue("'$part' not shown\n" + app.describe(),
        app.runUntil(10_000) { texts(app).any { it.contains(part) } })

    /** Waits for a dialog whose texts contain [part]. */
    fun dialogShows(app: AppDriver, part: String) = assertTrue("no dialog with '$part'\n" + app.describe() + ShadowDialog.getShownDialogs().map { dialogTextOf(app, it) },
        app.runUntil(10_000) { dialogText(app).contains(part) })

    fun texts(app: AppDriver): List<String> = HomeSession.texts(app)

    fun dialogText(app: AppDriver): String = app.dialog()?.let { dialogTextOf(app, it) } ?: ""

    fun dialogTextOf(app: AppDriver, d: Dialog): String =
        app.visible(d.window!!.decorView).mapNotNull { (it as? TextView)?.text?.toString() }.joinToString(" | ")
}
