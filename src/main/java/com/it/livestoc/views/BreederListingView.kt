/*
 * Lists what a breeder listing screen must handle beyond BaseView: loading placeholders, state,
 * district and breeder lists, an empty result, a request dialog and a sent-request message.
 */
package com.it.livestoc.views

import com.it.livestoc.model.BreederModelObejct
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.StateDataModel

import java.util.ArrayList

interface BreederListingView : BaseView {
    fun showShimmer()
    fun hideShimmer()
    fun setStateList(data: ArrayList<StateDataModel>, showList: Boolean)
    fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean)
    fun setBreederList(data: ArrayList<BreederModelObejct>, showList: Boolean)
    fun setNoListingAvailable()
    fun showRequestDialog(breader_dealer_id: String, purpose: String,  type: String)
    /**
     * Has an empty default body, so unless an implementer overrides it, a call to this overload
     * does nothing.
     */
    fun showRequestDialog(breader_dealer_id: String, purpose: String,  type: String, mModel: BreederModelObejct) {}
    fun requestSent(msg: String, temp: String)
}
