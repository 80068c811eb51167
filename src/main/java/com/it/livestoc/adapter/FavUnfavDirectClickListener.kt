/*
 * Sends a favourite change through mView.favUnfav without checking listing ownership or whether
 * the adapter shows the user's own listings.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class FavUnfavDirectClickListener(
    private val adapter: BreederDogMatingAdap,
    private val sValue: AnimalListingData
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A favorite_id of "0" sends "1". Anything else sends "0".
        if(sValue?.favorite_id == "0") {
            adapter.mView.favUnfav(sValue.animal_id, adapter.userID, "1",true)
        } else {
            adapter.mView.favUnfav(sValue.animal_id, adapter.userID, "0",true)
        }
    }
}
