/*
 * Form-related callbacks on top of BaseView; every member has an empty default body, so
 * implementers override only what they use.
 */
package com.it.livestoc.views

import com.it.livestoc.model.FormGetModel
import com.it.livestoc.model.IdName
import java.util.ArrayList

interface AddFarmerFormView : BaseView {
    fun setForm(data: FormGetModel){}
    fun setFormListing(data: ArrayList<FormGetModel>){}
    fun updatedAiWorker(){}
    fun setFarmType(data: ArrayList<IdName>){}
    fun formSubmitted(msg: String, type: String){}
}
