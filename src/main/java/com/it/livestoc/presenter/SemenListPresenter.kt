/*
 * Presenter contract for a SemenListView covering bull listings, premium bull searches with
 * optional filters, semen lists and details, likes, and booking confirmation. Paged calls take
 * limit and page as Ints. Most calls take showProgress; the filter call takes two other flags and
 * the booking call takes none.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.SemenListView

interface SemenListPresenter<V : SemenListView> : BasePresenter<V> {
    /**
     * Paged by limit and page, with no category or filters, unlike the premium listings.
     */
    fun fetchBullListing(
        users_id: String,
        limit: Int,
        page: Int,
        showProgress: Boolean
    )

    /**
     * Keyed on one bull_id plus users_id, with no paging.
     */
    fun fetchBullDoc(
        bull_id: String,
        users_id: String,
        showProgress: Boolean
    )

    /**
     * Full filter form; a filter is left unset by passing it empty.
     */
    fun fetchPremiumBullListing(
        users_id: String,
        premiumID: String,
        category_id: String,
        limit: Int,
        page: Int,
        milk_type: String,
        price_min: String,
        price_max: String,
        dams_y_min: String,
        dams_y_max: String,
        breed_id: String,
        price_order: String,
        latitude: String,
        longitude: String,
        showProgress: Boolean
    )

    /**
     * Short overload that takes only category, paging and location; the filter fields of the full
     * overload are not passed at all.
     */
    fun fetchPremiumBullListing(
        users_id: String,
        premiumID: String,
        category_id: String,
        limit: Int,
        page: Int,
        latitude: String,
        longitude: String,
        showProgress: Boolean
    )

    /**
     * Paged list for one category_id.
     */
    fun fetchSemenList(
        category_id: String,
        users_id: String,
        limit: Int,
        page: Int,
        showProgress: Boolean
    )

    /**
     * Same filter set as the full fetchPremiumBullListing plus a bull_id.
     */
    fun fetchOnlyBulls(
        users_id: String,
        premiumID: String,
        category_id: String,
        limit: Int,
        page: Int,
        milk_type: String,
        price_min: String,
        price_max: String,
        dams_y_min: String,
        dams_y_max: String,
        breed_id: String,
        price_order: String,
        latitude: String,
        longitude: String,
        bull_id: String,
        showProgress: Boolean
    )

    /**
     * like is a String rather than a Boolean, so the accepted values are set by the
     * implementation.
     */
    fun likeDislike(
        product_id: String,
        users_id: String,
        like: String,
        user_type: String,
        product_type: String,
        showProgress: Boolean
    )

    /**
     * Takes both a category_id and an item id, and is still paged by limit and page.
     */
    fun fetchSemenDetail(
        category_id: String,
        id: String,
        users_id: String,
        limit: Int,
        page: Int,
        showProgress: Boolean
    )

    /**
     * Takes two separate flags, showLoader and showDialog, where most other calls use a single
     * showProgress.
     */
    fun getCompanyBullFilter(showLoader: Boolean, showDialog: Boolean)
    /**
     * All four values, quantity included, are Strings, and there is no progress flag.
     */
    fun getConfirmationForSemenBooking(type: String, bull_id: String, users_id: String, seman_qty: String)

}
