/*
 * Contract for a FeaturedFeedView presenter that fetches one page of listings for an id and type
 * near a location, within a distance.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.FeaturedFeedView

interface FeaturedFeedPresenter<V : FeaturedFeedView> : BasePresenter<V> {
    fun fetchListing(
        id: String,
        type: String,
        page: Int,
        lat: String,
        longitude: String,
        distance: String,
        showProgress: Boolean
    )
}
