/*
 * Contract for a DogMatingView presenter: photo upload, a free dog listing built from a field map,
 * an activation code request and a price calculation.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.DogMatingView
import java.io.File

interface DogMatingPresenter<V : DogMatingView> : BasePresenter<V> {
    fun updatePhoto(path: String, image: File, showProgress: Boolean)
    fun freeDogListing(post: HashMap<String, String>)
    /**
     * The parameters match the getActivationCode of both premium presenters.
     */
    fun getActivationCode(users_id: String, type: String, currency: String,
                          amount: String, user_type: String, request_status: String, premium_bull_type: String)
    fun priceCalculation(type: String, users_id: String, request_status: String,
                         currency: String)
}
