/*
 * Contract for a presenter that loads the breeds of a category into a BullFilterView.
 */
package com.it.livestoc.presenter

import com.it.livestoc.fragment.BullFilterView
import com.it.livestoc.views.BasePresenter

interface BullFilterPresenter<V : BullFilterView> : BasePresenter<V> {
    fun getBreeds(categoryId:String, showProgress: Boolean, showDialog: Boolean)
}
