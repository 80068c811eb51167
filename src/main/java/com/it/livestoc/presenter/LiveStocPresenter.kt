/*
 * Contract for a LiveStocView presenter: sections, a secure token, categories, dashboard data,
 * breed search, mating dogs, recording interest, states, delayed deworming, and listing or
 * cancelling ratings.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.LiveStocView

interface LiveStocPresenter<V : LiveStocView> : BasePresenter<V> {
    fun getSections(param1: String, param2: String, param3: String)
    fun getSecureToken(usersID: String, type: String)
    fun getCategories(temp: String, id: String, showProgress: Boolean)
    /**
     * Carries both the id and the name of the category, and of the state.
     */
    fun fetchingDashboardData(
            language: String,
            categoryName: String,
            categoryID: String,
            stateId: String,
            stateName: String,
            showProgress: Boolean
    )

    fun searchBreed(name: String, category: String, showProgress: Boolean)
    /**
     * Same signature as BreederDogListPresenter.getMatingDog, so one implementation can satisfy
     * both contracts.
     */
    public fun getMatingDog(user_id: String, breed_id: String, latitude: String, longitude: String, price_flag: String, champion_flag: String, start: Int, page_limit: Int, temp1: String, show_error: Boolean, showProgress: Boolean)
    fun showedInterest(
            product_id: String,
            user_id: String,
            type: String
    )
    fun getState(
            countryId:String,
            showLoader: Boolean, showDialog: Boolean)
    fun getDelayedDeworming(user_id: String)
    fun getRatingList(user_id: String, temp: String)
    fun cancelRating(id: String, type: String)
}
