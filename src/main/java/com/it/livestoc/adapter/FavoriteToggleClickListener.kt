/*
 * Toggles a favorite on tap with no listing-mode or owner check: favorite_id "0" sends "1" to
 * favUnfav and any other value sends "0", along with the animal id and the current user id.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class FavoriteToggleClickListener(
    private val holder: AnimalListingChangeAdap.ViewHolder,
    private val animal: AnimalListingData
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (animal.favorite_id == "0") {
            holder.adapter.mView.favUnfav(
                animal.animal_id,
                holder.adapter.userID, "1", true
            )
        } else {
            holder.adapter.mView.favUnfav(
                animal.animal_id,
                holder.adapter.userID, "0", true
            )
        }
    }
}
