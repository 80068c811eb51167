package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.SemenStockView

/**
 * Single call; the stock list depends on bull_source and user_type.
 */
interface SemenStockPresenter<V : SemenStockView> : BasePresenter<V> {
    fun fetchingList(bull_source: String, user_type: String, showProgress: Boolean)
}
