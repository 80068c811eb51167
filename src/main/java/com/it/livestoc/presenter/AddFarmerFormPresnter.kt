/*
 * Presenter contract for the farm form: animal-status and farm-type lookups, submitting a
 * FarmHouseModel, loading farms and reassigning a worker, bound to an AddFarmerFormView.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.FarmHouseModel
import com.it.livestoc.views.AddFarmerFormView
import com.it.livestoc.views.BasePresenter

interface AddFarmerFormPresnter<V : AddFarmerFormView> : BasePresenter<V> {
    fun getAnimalStatus()
    fun getFarmType()
    fun addFarm(farmHouseModel: FarmHouseModel)
    fun getFarmsApi(users_id: String, form_id: String, showProgress: Boolean)
    fun updateAIWorker(users_id: String, form_id: String, vt_id: String, doc_id: String)

}
