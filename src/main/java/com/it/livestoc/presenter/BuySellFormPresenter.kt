/*
 * Contract for a BuySellFormView presenter covering category and breed lookups and the submission
 * of a buy/sell form built around an AddAddressModel.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.BuySellFormView

interface BuySellFormPresenter<V : BuySellFormView> : BasePresenter<V> {
    /**
     * Both list lookups take the same position and count Ints alongside the dialog and progress
     * flags.
     */
    fun getBreedList(
        category_id: String,
        showDialog: Boolean,
        showProgress: Boolean,
        position: Int,
        count: Int
    )

    fun getCategoryList(
        showDialog: Boolean,
        showProgress: Boolean,
        position: Int,
        count: Int
    )

    fun submitForm(
       adressModel: AddAddressModel,
       total_animals: String,
       animal_purpose: String,
       estimate_amount: String,
       users_id: String,
        temp: String
    )
}
