/*
 * Callbacks for feed formulation: the formulation list, a selected item with its price and button
 * text changes, plus composition, formulation and request-submitted results that default to
 * no-ops.
 */
package com.it.livestoc.views

import com.it.livestoc.model.CompositionFeed
import com.it.livestoc.model.FeedFormulationModel
import com.it.livestoc.model.FormulationModel

import java.util.ArrayList

interface FeedFormulationView : BaseView {
    fun showSnackBarMsg(data: String)
    fun selectedItem(data: FormulationModel, price: Double)
    fun changeButtonText(name : String)
    fun settListData(data: ArrayList<FormulationModel>)
    fun showFormulationOnly(comp_data: ArrayList<CompositionFeed>,section_prop_name : String){}
    fun settFormulation(data: ArrayList<FeedFormulationModel>){}
    fun requestSubmitted(msg: String){}

}
