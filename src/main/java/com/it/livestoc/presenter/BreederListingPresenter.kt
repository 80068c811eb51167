/*
 * Contract for a presenter driving a BreederListingView: breeder search, lead creation, and state
 * and district lookups.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.BreederListingView

interface BreederListingPresenter<V : BreederListingView> : BasePresenter<V> {
    fun getBreederListing(
        name: String,
        type: String,
        premium: String,
        latitude: String,
        longitude: String,
        language: String,
        category_id: String,
        showProgress: Boolean
    )

    fun generateLead(
        users_id: String,
        lead_user_id: String,
        perposs: String,
        type: String,
        showProgress: Boolean
    )

    /**
     * Unlike fetchState, this also carries a showDialog flag alongside showProgress.
     */
    fun getDistrictList(id: String, showProgress: Boolean, showDialog: Boolean)

    fun fetchState(country_id: String, showProgress: Boolean)

}
