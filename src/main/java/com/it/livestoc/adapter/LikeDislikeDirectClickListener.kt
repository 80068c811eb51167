/*
 * Sends a like change through mView.makelikeDislike with no check on listing ownership or on
 * whether the adapter shows the user's own listings.
 */
package com.it.livestoc.adapter

import android.view.View
import com.it.livestoc.model.AnimalListingData

class LikeDislikeDirectClickListener(
    private val adapter: BreederDogMatingAdap,
    private val sValue: AnimalListingData
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A like_user of "0" sends "1". Anything else sends "0".
        if(sValue?.like_user == "0") {
            adapter.mView.makelikeDislike("1", sValue.animal_id, "")
        } else {
            adapter.mView.makelikeDislike("0", sValue.animal_id, "")
        }
    }
}
