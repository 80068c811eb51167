/*
 * On tap, sends a favorite toggle to favUnfav on the adapter's view with the animal id, the
 * current user id and the target state.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class FavoriteClickListener3(
    private val holder: AnimalListingChangeAdap.ViewHolder,
    private val animal: AnimalListingData
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The toggle is skipped in own-listing mode and for animals owned by the current user.
        if (!holder.adapter.myLisiting) {
            if (holder.adapter.userID != animal.users_id) {
                // favorite_id "0" maps to a request of "1", and every other value maps to "0".
                if (animal.favorite_id == "0") {
                    holder.adapter.mView.favUnfav(
                        animal.animal_id, holder.adapter.userID,
                        "1", true
                    )
                } else {
                    holder.adapter.mView.favUnfav(
                        animal.animal_id,
                        holder.adapter.userID, "0", true
                    )
                }
            }
        }
    }
}
