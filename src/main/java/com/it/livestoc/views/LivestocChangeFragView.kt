/*
 * Optional callbacks: every member has an empty default body, so an implementer overrides only
 * what it needs; it does not extend BaseView.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.VideoTutorialModel

interface LivestocChangeFragView {
    fun docForVisitClicked(data: AiworkerModel){}
    fun openVideoTutorial(data: VideoTutorialModel){}
    fun showedInterest(product_id: String, user_id: String,type: String){}
    fun openShoppingCart(data: String?,data2: String?){}

}
