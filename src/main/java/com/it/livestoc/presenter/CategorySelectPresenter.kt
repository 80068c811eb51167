/*
 * Contract for a CategorySelectView presenter that loads the categories and the breeds within one
 * category.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.CategorySelectView

interface CategorySelectPresenter<V : CategorySelectView> : BasePresenter<V> {
    fun getBreedList(category_id: String, showDialog: Boolean, showProgress: Boolean)
    fun getCategoryList(showDialog: Boolean, showProgress: Boolean)
}
