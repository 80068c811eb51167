/*
 * Declares BaseView callbacks for SemenModel lists with a count, single-item details, a phone
 * string, a link with data, BullFilterModel lists and shimmer toggles. Only settFilterBullList and
 * isLoading have empty defaults.
 */
package com.it.livestoc.views

import com.it.livestoc.model.BullFilterModel
import com.it.livestoc.model.SemenModel

import java.util.ArrayList

interface SemenListView:BaseView {
    fun settListData(data: ArrayList<SemenModel>, count: Int)
    fun openDetail(data: SemenModel)
    fun settingDetail(data: SemenModel)
    fun showSnackBarMsg(data: String)
    fun settingObjectDetail(data: SemenModel)
    fun call(phone: String)
    fun settFilterBullList(data: ArrayList<BullFilterModel>, showDialog: Boolean) {}
    fun isLoading(value: Boolean) {}
    fun showShimmer()
    fun hideShimmer()
    fun openLink(link:String, data: String)

}
