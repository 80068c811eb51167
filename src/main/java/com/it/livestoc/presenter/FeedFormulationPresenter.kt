/*
 * Contract for a FeedFormulationView presenter: listing by section, submitting general,
 * repeat-breeding and vaccination requests, price calculation and feed composition lookup. Each
 * submit method takes an AIRequestSendModel first, followed by String fields.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.FeedFormulationView

interface FeedFormulationPresenter<V : FeedFormulationView> : BasePresenter<V> {
    fun fetchListing(
        section_id: String,
        type: String,
        showProgress: Boolean
    )

    fun submitRequest(
        addModel: AIRequestSendModel,
        users_id: String,
        user_type: String,
        ids: String,
        quantity: String,
        total_price: String,
        type: String
    )

    /**
     * Unlike submitRequest, this takes package_id in place of ids and also needs an
     * AddAddressModel.
     */
    fun submitRepeatBreeding(
        addModel: AIRequestSendModel,
        users_id: String,
        user_type: String,
        package_id: String,
        quantity: String,
        total_price: String,
        type: String,
        addressModel: AddAddressModel
    )

    /**
     * Passes the location as separate address, latitude and langitude Strings rather than as an
     * AddAddressModel.
     */
    fun submitVaccinationRequest(
        addModel: AIRequestSendModel,
        users_id: String,
        animal_id: String,
        vt_id: String,
        pack_id: String,
        address: String,
        latitude: String,
        langitude: String
    )

    /**
     * Takes total_price and qty in addition to the four fields that
     * DogMatingPresenter.priceCalculation uses.
     */
    fun priceCalculation(
        type: String,
        users_id: String,
        request_status: String,
        currency: String,
        total_price: String,
        qty: String
    )

    fun getFeedComposition(
        users_id: String,
        showProgress: Boolean,
        temp: String
    )
}
