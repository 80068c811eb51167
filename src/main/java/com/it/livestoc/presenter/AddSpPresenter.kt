/*
 * Presenter contract for adding and finding service providers, with state lookup, listings by
 * state, status or coordinates, request updates and price calculation.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.AddSpView
import com.it.livestoc.views.BasePresenter

interface AddSpPresenter<V : AddSpView> : BasePresenter<V> {
    /**
     * Has an empty default body, so an implementation that does not override it does nothing when
     * it is called.
     */
    fun getState(countryId:String,showLoader:Boolean,showDialog:Boolean) {}
    fun addServiceProvider(users_id: String, refral_id: String)

    fun getAiListing(
        state_id: String,
        app_status: String
    )

    /**
     * Overload of getAiListing that adds vt_typt between state_id and app_status.
     */
    fun getAiListing(
        state_id: String,
        vt_typt: String,
        app_status: String
    )

    fun getAiListingByLatLong(
        state_id: String,
        app_status: String,
        latitude: String,
        langitute: String
    )

    fun getServiceProvider(users_id: String)

    fun updateRequest(user_id: String, refral_code: String, app_status: String)

    fun getNearByListing(bull_id: String, latitude: String, langitute: String)

    fun aiPriceCalculation(
        bull_id: String,
        users_id: String,
        request_status: String,
        currency: String
    )
    /**
     * Same coordinates as getNearByListing plus oreder_type and temp.
     */
    fun checkNearByListing(bull_id: String, latitude: String, langitute: String, oreder_type: String, temp: String)
}
