/*
 * Contract for a LabListingView presenter that fetches labs near a location, filtered by premium
 * status and name.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.LabListingView

public interface LabListingPresenter<V:LabListingView> : BasePresenter<V> {
    abstract public fun fetchLabListing(users_id: String, latitude: String, longitude: String, is_premium: String, name: String)
}
