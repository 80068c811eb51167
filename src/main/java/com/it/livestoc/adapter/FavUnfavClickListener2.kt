/*
 * Same favourite handling as FavUnfavClickListener: it skips the user's own listings and sends the
 * opposite flag to mView.favUnfav.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class FavUnfavClickListener2(
    private val adapter: BreederDogMatingAdap,
    private val sValue: AnimalListingData
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if(!adapter.myLisiting && adapter.userID != sValue.users_id)
            // Only an exact "0" sends "1". Null or any other value sends "0".
            if(sValue?.favorite_id == "0") {
                adapter.mView.favUnfav(sValue.animal_id, adapter.userID, "1",true)
            } else {
                adapter.mView.favUnfav(sValue.animal_id, adapter.userID, "0",true)
            }
    }
}
