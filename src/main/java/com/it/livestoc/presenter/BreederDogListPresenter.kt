/*
 * Declares the request operations a presenter must offer a BreederDogListView: paged dog and bull
 * searches, listing queries, favourite and like toggles, lead creation and breed lookup. Every
 * method returns Unit, so results can reach the caller only through the attached view of type V.
 * Paging values are Ints, while all ids, coordinates and flags are passed as Strings.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.BreederDogListView

public interface BreederDogListPresenter<V:BreederDogListView> : BasePresenter<V> {
    /**
     * Pages by start offset plus page_limit, unlike getMyLisiting and getListing, which take a
     * page number.
     */
    abstract fun getMatingDog(user_id: String, breed_id: String, latitude: String, longitude: String, price_flag: String, champion_flag: String, start: Int, page_limit: Int, temp1: String, show_error: Boolean, showProgress: Boolean)
    abstract fun favUnfav(
        animal_id: String,
        users_id: String,
        status: String,
        showProgress: Boolean
    )
    abstract fun likeDislike(
        animal_id: String,
        users_id: String,
        status: String,
        showProgress: Boolean
    )
    abstract fun getMyLisiting(
        userID: String,
        purpose: String,
        page: Int,
        category: String,
        breed_id: String,
        gender: String,
        price_min: String,
        price_max: String,
        showProgress: Boolean
    )
    abstract fun getListing(
        userID: String,
        isActivated: String,
        purpose: String,
        page: Int,
        category: String,
        breed_id: String,
        gender: String,
        price_min: String,
        price_max: String,
        limit: Int,
        state: String,
        showProgress: Boolean
    )
    /**
     * Same parameter order as getMatingDog, except that category_id replaces temp1.
     */
    abstract fun getUserBullListing(
        user_id: String,
        breed_id: String,
        latitude: String,
        longitude: String,
        price_flag: String,
        champion_flag: String,
        start: Int,
        page_limit: Int,
        category_id: String,
        show_error: Boolean,
        showProgress: Boolean
    )
    abstract fun generateLead(
        users_id: String,
        lead_user_id: String,
        perposs: String,
        type: String,
        showProgress: Boolean
    )
    abstract fun getBreeds(categoryId:String,showProgress: Boolean, showDialog: Boolean)
}
