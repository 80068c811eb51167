package com.it.livestoc.semen

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.BuildConfig
import com.it.livestoc.host.AppDriver
import java.net.HttpURLConnection
import java.net.URL

/** What the bull and semen tests do as a user (or an outside service) would. */
object Semen {

    /** The view [id] inside row [position] of the list [listId] on the current screen, scrolled into view. */
    fun inRow(app: AppDriver, listId: String, position: Int, id: String): View {
        val top = app.top!!
        val list = top.findViewById<RecyclerView>(top.resources.getIdentifier(listId, "id", top.packageName))
        list.scrollToPosition(position)
        app.run(100)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        return row.findViewById(top.resources.getIdentifier(id, "id", top.packageName))
    }

    /** Razorpay's report to the server that [purchaseId] was paid, as its dashboard would send it. */
    fun paymentCaptured(purchaseId: String) {
        val c = URL(BuildConfig.SERVER_URL + "h/razorpay/payment_captured").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("purchase_id=$purchaseId&razorpay_payment_id=pay_test$purchaseId".toByteArray()) }
        check(c.responseCode == 200 && c.inputStream.bufferedReader().readText().contains("\"success\":true"))
    }
}
