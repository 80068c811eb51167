/*
 * Presenter contract for a RateScreenView: submit a rating with its comment, or cancel one by id
 * and type; both return Unit.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.RateScreenView

interface RateScreenPresenter<V : RateScreenView> :

    BasePresenter<V> {

    abstract fun giveRating(

        users_id: String,

        doctors_id: String,

        rating: String,

        comment: String,

        service_id: String,

        type: String
    )

    abstract fun cancelRating(id: String, type: String)

}
