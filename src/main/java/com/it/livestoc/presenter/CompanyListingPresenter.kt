/*
 * Contract for a CompanyListingView presenter that fetches one listing filtered by category id and
 * type.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.CompanyListingView

interface CompanyListingPresenter<V : CompanyListingView> : BasePresenter<V> {
    fun getListing(
        cat_id: String, type:String,
        showProgress: Boolean
    )
}
