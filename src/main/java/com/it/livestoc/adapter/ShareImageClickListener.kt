/*
 * On tap, draws the rl_data layout inside the view passed at construction into a bitmap, not the
 * holder's item view. It hands that bitmap to shareImage with the adapter context, the animal id
 * and the referal_code of initialLogin.
 */
package com.it.livestoc.adapter

import android.view.View
import android.widget.RelativeLayout
import com.it.livestoc.R
import com.it.livestoc.getBitmap
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.shareImage
import com.it.livestoc.utils.initialLogin

class ShareImageClickListener(
    private val view: View, private val holder: AnimalListingChangeAdap.ViewHolder,
    private val animal: AnimalListingData
) : View.OnClickListener {
    override fun onClick(v: View) {
        shareImage(
            holder.adapter.mcontext,
            view.findViewById<RelativeLayout>(R.id.rl_data).getBitmap(),
            animal.animal_id, initialLogin.referal_code
        )
    }
}
