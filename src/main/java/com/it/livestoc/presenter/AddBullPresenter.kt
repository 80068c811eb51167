/*
 * Declares what a bull-listing screen can ask of its presenter: category and breed lookups, adding
 * or deleting a bull, price and activation-code requests, photo upload and listing fetches.
 * Implementations are tied to an AddBullView and also get the attach and detach calls from
 * BasePresenter.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.AddbullModel
import com.it.livestoc.model.AddbullModel2
import com.it.livestoc.views.AddBullView
import com.it.livestoc.views.BasePresenter
import java.io.File

interface AddBullPresenter<V : AddBullView> : BasePresenter<V> {
    fun getBreedList(category_id: String, showDialog: Boolean, showProgress: Boolean)
    fun addBull(addBullModel: AddbullModel)
    fun getActivationCode(users_id: String, type: String, currency: String, amount: String, user_type: String, request_status: String, premium_bull_type: String)
    fun priceCalculation(type: String, users_id: String, request_status: String, currency: String)
    fun updatePhoto(path: String, image: File, showProgress: Boolean)
    fun getCategoryList(showDialog: Boolean, showProgress: Boolean)
    fun fetchingList(bull_source: String, user_type: String, showProgress: Boolean)
    fun delete(id: String, status: String, pos: Int, msg: String)
    /**
     * Both model arguments are nullable, so an implementation must handle either one being absent;
     * the location, contact and user strings are passed alongside them.
     */
    fun postForFree(addModel: AddbullModel?, addModel2: AddbullModel2?, latitude: String, longitude: String, contact_name: String, contact_number: String, users_id: String, user_type: String, address: String)
}
