/*
 * Shares a listing card as an image: a click renders the rl_data layout found inside thisWith to a
 * bitmap and passes it to shareImage with an empty text.
 */
package com.it.livestoc.adapter

import android.view.View
import android.widget.RelativeLayout
import com.it.livestoc.R
import com.it.livestoc.getBitmap
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.shareImage

internal class ShareClickListener(
    private val thisWith: View,
    private val holder: BreederDogMatingAdap.ViewHolder,
    private val sValue: AnimalListingData
) :
    View.OnClickListener {
    /**
     * The clicked view v is not read; the image is taken from thisWith.
     */
    override fun onClick(v: View?) {
        // share the card as an image
        thisWith.context.shareImage( thisWith.findViewById<RelativeLayout>(R.id.rl_data).getBitmap(), "")
    }
}
