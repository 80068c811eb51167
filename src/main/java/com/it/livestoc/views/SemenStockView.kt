/*
 * Declares BaseView callbacks for a SemenObject list, a message string and shimmer toggling.
 */
package com.it.livestoc.views

import com.it.livestoc.model.SemenObject

import java.util.ArrayList

interface SemenStockView:BaseView {
    fun settListData(data: ArrayList<SemenObject>)
    fun showSnackBarMsg(data: String)
    fun showShimmer()
    fun hideShimmer()
}
