/*
 * Contract for a ChooseBreedView presenter that fetches the breeds for a category and is also
 * given a breed_id.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.ChooseBreedView

interface ChooseBreedPresenter<V : ChooseBreedView> : BasePresenter<V> {
    fun getBreeds(
            categoryId: String,
            breed_id: String,
            showProgress: Boolean,
            showDialog: Boolean)

}
