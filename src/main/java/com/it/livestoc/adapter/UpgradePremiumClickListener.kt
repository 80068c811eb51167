/*
 * Reacts to the upgrade tap on a BreederDogMatingAdap row by posting an UpgradeToPremium event on
 * the default EventBus. The event carries code 1 and the row's listing.
 */
package com.it.livestoc.adapter

import android.view.View
import android.widget.TextView
import com.it.livestoc.R
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.UpgradeToPremium
import org.greenrobot.eventbus.EventBus

class UpgradePremiumClickListener(
    private val adapter: BreederDogMatingAdap,
    private val holder: BreederDogMatingAdap.ViewHolder,
    private val sValue: AnimalListingData
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        with(holder.itemView) {
            var status = findViewById<TextView>(R.id.tv_upgrade_premium).text.toString()
            // The row's visible label is the gate: any text other than the upgrade_to_premium
            // string makes the tap do nothing.
            if (status == adapter.mcontext.getString(R.string.upgrade_to_premium)) {
                var data = UpgradeToPremium(1, sValue)
                EventBus.getDefault().post(data)
            }
        }
    }
}
