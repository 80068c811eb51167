/*
 * Callbacks for a lab request form: state and district lists, service availability, repeat
 * breeding prices, the submission response and successCOD.
 */
package com.it.livestoc.views

import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.model.RepeatBreedingPackage
import com.it.livestoc.model.StateCodeObject

import java.util.ArrayList

interface LabFormView : BaseView {
    fun showSnackBarMsgTop(data: String)
    fun setStateList(dataList: ArrayList<StateCodeObject>)
    fun openStateDialog(dataList: ArrayList<StateCodeObject>)
    fun formSubmitted(response: LabFormResponse)
    /**
     * This and the next two members default to no-ops, while successCOD must be implemented.
     */
    fun serviceAvailable(availability: Boolean,temp:String){}
    fun setDistrictList(data: ArrayList<DistrictObject>,showDialog:Boolean){}
    fun setRepeatBreedingPrice(data: ArrayList<RepeatBreedingPackage>,proceedNext:Boolean){}
    fun successCOD(data:String)
}
