/*
 * Flips a like on tap by calling makelikeDislike with "1" when like_user is "0", otherwise "0",
 * plus the animal id and an empty string.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class LikeClickListener3(
    private val holder: AnimalListingChangeAdap.ViewHolder,
    private val animal: AnimalListingData
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Ignored in own-listing mode and for the current user's own animals.
        if (!holder.adapter.myLisiting) {
            if (holder.adapter.userID != animal.users_id) {
                if (animal.like_user == "0") {
                    holder.adapter.mView.makelikeDislike("1", animal.animal_id, "")
                } else {
                    holder.adapter.mView.makelikeDislike("0", animal.animal_id, "")
                }
            }
        }
    }
}
