/*
 * Callbacks an upgrade screen implements to receive state and district lists, each with a flag for
 * showing them, a breed chosen by position, benefit points, purchase identifiers and lead
 * packages.
 */
package com.it.livestoc.views

import com.it.livestoc.activities.DealerBenifitsPointsObject
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.PurchaseLeadModel
import com.it.livestoc.model.StateDataModel

import java.util.ArrayList

interface UpgradeUserView : BaseView {
    fun getPurchaseId(id: String,orderId : String,razorpayOrderId:String)

    fun setStateList(data : ArrayList<StateDataModel>,showList : Boolean)

    fun setDistrictList(data : ArrayList<DistrictObject>,showDialog : Boolean)

    fun chooseBreed(pos : Int, category_id : String, category_name : String , category_link : String)

    fun freeBreederRegistered(msg : String)

    fun settingPoints(dealers_points : ArrayList<DealerBenifitsPointsObject>, which_type : Int)

    /**
     * This callback and the next two have empty default bodies, so implementers need not override
     * them, and calls to them then do nothing.
     */
    fun settingLeadPackage(dealers_points : ArrayList<PurchaseLeadModel>) {}

    fun buyLeadPackage(modelData : PurchaseLeadModel) {}

    fun requestSubmitted(msg: String) {}
}
