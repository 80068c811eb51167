/*
 * Same like handling as LikeDislikeClickListener: it skips the user's own listings and sends the
 * opposite flag to mView.makelikeDislike.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class LikeDislikeClickListener2(
    private val adapter: BreederDogMatingAdap,
    private val sValue: AnimalListingData
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if(!adapter.myLisiting && adapter.userID != sValue.users_id) {
            // Only an exact "0" sends "1". Null or any other value sends "0".
            if (sValue?.like_user == "0") {
                adapter.mView.makelikeDislike("1", sValue.animal_id, "")
            } else {
                adapter.mView.makelikeDislike("0", sValue.animal_id, "")
            }
        }
    }
}
