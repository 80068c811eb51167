/*
 * Handles the call-seller tap on a BreederDogMatingAdap row. When the listing's
 * meating_payment_status is "1", it opens the phone dialer for the seller. Otherwise it asks the
 * adapter's mView to show a request dialog for the listing's users_id.
 */
package com.it.livestoc.adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalListingData

internal class CallSellerClickListener(
    private val adapter: BreederDogMatingAdap,
    private val holder: BreederDogMatingAdap.ViewHolder,
    private val sValue: AnimalListingData
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (!sValue.meating_payment_status.isStringEmpty() && sValue.meating_payment_status == "1") {
            // The number comes from the adapter's list at the holder's current position, not from
            // sValue. A seller_contact of 8 characters or fewer, such as "12345678", is replaced
            // by that row's mobile.
            var phone = adapter.dataList!![holder.adapterPosition].seller_contact
            if(phone.isStringEmpty() || phone!!.length <= 8) {
                phone = adapter.dataList!![holder.adapterPosition].mobile
            }
            if (!phone.isStringEmpty()) {
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:"+phone)
                try {
                    adapter.mcontext.startActivity(callIntent)
                } catch (activityException: ActivityNotFoundException) {
                    activityException.printStackTrace()
                    Toast.makeText(adapter.mcontext, activityException.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            adapter.mView.showRequestDialog(sValue.users_id, "", "2")
        }
    }
}
