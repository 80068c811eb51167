/*
 * Callbacks for a featured feed: the feed list, opening an item's detail, calling a phone number,
 * messages and placeholder toggles.
 */
package com.it.livestoc.views

import com.it.livestoc.model.FeedListModel

import java.util.ArrayList

interface FeaturedFeedView : BaseView {
    fun call(phone: String)
    fun openDetail(detail: FeedListModel)
    fun settingData(data: ArrayList<FeedListModel>)
    fun showSnackBarMsg(data: String)
    fun showShimmer()
    fun hideShimmer()
}
