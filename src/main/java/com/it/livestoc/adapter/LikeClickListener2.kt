/*
 * On tap, asks the adapter's view to like or unlike the animal through makelikeDislike, sending
 * the new state, the animal id and an empty string as the last argument.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class LikeClickListener2(
    private val holder: AnimalListingChangeAdap.ViewHolder,
    private val animal: AnimalListingData
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing is sent in own-listing mode or when the animal's users_id equals the current
        // user's id.
        if (!holder.adapter.myLisiting) {
            if (holder.adapter.userID != animal.users_id) {
                // like_user "0" sends "1", and any other value sends "0".
                if (animal.like_user == "0") {
                    holder.adapter.mView.makelikeDislike(
                        "1",
                        animal.animal_id, ""
                    )
                } else {
                    holder.adapter.mView.makelikeDislike(
                        "0",
                        animal.animal_id, ""
                    )
                }
            }
        }
    }
}
