/*
 * Contract for a MyPurchaseView presenter that fetches a user's purchases of one type.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.MyPurchaseView

interface MyPurchasePresenter<V : MyPurchaseView> : BasePresenter<V> {
    fun fetchMyPurchaseList(
        userdID: String,
        type: String,
        showProgress: Boolean
    )
}
