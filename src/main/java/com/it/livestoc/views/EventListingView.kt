/*
 * Callbacks for an event list and its detail, including like or dislike results; it does not
 * extend BaseView.
 */
package com.it.livestoc.views

import com.it.livestoc.model.EventObject

import java.util.ArrayList

interface EventListingView {
    fun showShimmer()
    fun hideShimmer()
    fun settListData(data : ArrayList<EventObject>)
    fun showSnackBarMsg(data : String)
    fun settingDetail(data: EventObject)
    fun settingObjectDetail(data : EventObject)
    fun likeDislike(status: String, eventId: String, msg: String)

}
