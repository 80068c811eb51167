/*
 * Declares BaseView callbacks for a PurchaseModel list, a message and shimmer toggling;
 * settingList defaults to an empty list.
 */
package com.it.livestoc.views

import com.it.livestoc.model.PurchaseModel

import java.util.ArrayList

interface MyPurchaseView:BaseView {
    fun showSnackBarMsg(data: String)
    fun settingList(dataList: ArrayList<PurchaseModel> = arrayListOf())
    fun showShimmer()
    fun hideShimmer()
}
