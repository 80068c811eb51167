/*
 * Declares BaseView callbacks taking RequestModel and AIRequestModel lists; openDetail has an
 * empty default body, so implementers may skip it.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AIRequestModel
import com.it.livestoc.model.RequestModel

import java.util.ArrayList

interface MyRequestView:BaseView {
    fun settingRequestData(data: ArrayList<RequestModel>)
    fun setRequestData(data: ArrayList<AIRequestModel>)
    fun openDetail(pos: Int, data: AIRequestModel) {}
}
