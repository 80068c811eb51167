/*
 * Toggles a like with no listing-mode or owner check: like_user "0" sends "1" to makelikeDislike,
 * and anything else sends "0".
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class LikeToggleClickListener(
    private val holder: AnimalListingChangeAdap.ViewHolder,
    private val animal: AnimalListingData
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (animal.like_user == "0") {
            holder.adapter.mView.makelikeDislike("1", animal.animal_id, "")
        } else {
            holder.adapter.mView.makelikeDislike("0", animal.animal_id, "")
        }
    }
}
