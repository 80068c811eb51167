/*
 * Toggles a listing's favorite state on tap by calling favUnfav on the adapter's view with the
 * animal id, the current user id and the requested new state.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class FavoriteClickListener(
    private val holder: AnimalListingChangeAdap.ViewHolder,
    private val animal: AnimalListingData
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps are ignored in own-listing mode and on animals whose users_id equals the current
        // user's id.
        if (!holder.adapter.myLisiting) {
            if (holder.adapter.userID != animal.users_id) {
                // A favorite_id of "0" requests "1", and any other value requests "0".
                if (animal.favorite_id == "0") {
                    holder.adapter.mView.favUnfav(
                        animal.animal_id,
                        holder.adapter.userID,
                        "1",
                        true
                    )
                } else {
                    holder.adapter.mView.favUnfav(
                        animal.animal_id,
                        holder.adapter.userID,
                        "0",
                        true
                    )
                }
            }
        }
    }
}
