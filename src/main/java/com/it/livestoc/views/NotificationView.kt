/*
 * Declares BaseView callbacks for a NotificationMainObject list, a message string and shimmer
 * toggling.
 */
package com.it.livestoc.views

import com.it.livestoc.model.NotificationMainObject

import java.util.ArrayList

interface NotificationView:BaseView {
    fun settListData(data: ArrayList<NotificationMainObject>)
    fun showSnackBarMsg(data: String)
    fun showShimmer()
    fun hideShimmer()
}
