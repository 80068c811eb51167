/*
 * Callbacks for a package screen: a package list with a count, a selection with its position,
 * purchase identifiers, success messages and a finished lab-form calculation.
 */
package com.it.livestoc.views

import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.model.UserPackageModel

import java.util.ArrayList

interface YieldCheckPackageView : BaseView {
    fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String)
    fun settingList(data : ArrayList<UserPackageModel>,count : Int)
    fun packageSelected(data : UserPackageModel,position : Int)
    fun successMsg(msg : String)
    fun calculationDone(response: LabFormResponse)
}
