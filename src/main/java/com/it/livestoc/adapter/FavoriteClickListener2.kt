/*
 * On tap, asks the adapter's view to flip the favorite state through favUnfav, passing the animal
 * id, the current user id and the new state.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class FavoriteClickListener2(
    private val holder: AnimalListingChangeAdap.ViewHolder,
    private val animal: AnimalListingData
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing happens in own-listing mode or when the current user posted the animal.
        if (!holder.adapter.myLisiting) {
            if (holder.adapter.userID != animal.users_id) {
                // "0" means the request is "1", and anything else requests "0".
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
