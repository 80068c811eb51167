/*
 * Presenter contract for a SelectAnimalView with two paged, filtered animal queries, both
 * returning Unit.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.SelectAnimalView

/**
 * Animal listing contract; a caller leaves a filter unset by passing it empty.
 */
interface SelectAnimalPresenter <V : SelectAnimalView> : BasePresenter<V> {
    /**
     * Takes isActivated and a page size limit, neither of which getMyLisiting accepts.
     */
    abstract fun getListing(
        userID: String,
        isActivated:String,
        purpose:String,
        page:Int,
        category:String,
        breed_id:String,
        gender:String,
        price_min:String,
        price_max:String,
        limit:Int,
        showProgress: Boolean
    )
    /**
     * Takes the same filters as getListing but no limit, so the page size is left to the
     * implementation.
     */
    abstract fun getMyLisiting(
        userID: String,
        purpose:String,
        page:Int,
        category:String,
        breed_id:String,
        gender:String,
        price_min:String,
        price_max:String,
        showProgress: Boolean
    )
}
