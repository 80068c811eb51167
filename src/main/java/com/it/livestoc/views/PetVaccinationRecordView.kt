/*
 * Declares BaseView callbacks for two record lists and messages; setVaccList and errorShow have
 * empty default bodies and do nothing unless overridden.
 */
package com.it.livestoc.views

import com.it.livestoc.model.PetVaccResponseModel
import com.it.livestoc.model.VaccRecordHistoryObject

import java.util.ArrayList

interface PetVaccinationRecordView:BaseView {
    fun setList(dataList: ArrayList<VaccRecordHistoryObject>)
    fun setVaccList(dataList: ArrayList<PetVaccResponseModel>) {}
    fun showSnackBarMsg(data: String)
    fun errorShow(msg: String) {}
}
