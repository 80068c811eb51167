/*
 * Callbacks for an animal detail screen: listing data, like and favourite results, status changes,
 * package and purchase-id checks and the list of contacted persons. The first eight members are
 * abstract, while getPackageID, setPurchaseId and setContactPersonsList default to empty bodies.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.model.MarkAsSoldModel
import java.util.ArrayList

interface AnimalDetailView : BaseView {
    fun showSnackBarMsg(data: String)
    fun showShimmer()
    fun hideShimmer()
    fun settListData(data: ArrayList<AnimalListingData>)
    fun likeDislike(status: String, animalID: String, msg: String)
    fun changeStatus(animalID: String, status: String, optiona: String)
    fun favDone(status: String, animalID: String, msg: String)
    fun isPackageBuy(result: Boolean, pakcage_id: String, animalID: String)
    fun getPackageID(packageType: String, price: String, userId: String, package_id: String, package_type: String, showProgress: Boolean){}
    fun setPurchaseId(price: String, purchaseId: GetPurchaseIdObject){

    }
    /**
     * Receives a list together with a CommonModelResponse of the same element type.
     */
    fun setContactPersonsList(
        data: ArrayList<MarkAsSoldModel>,
        all_data: CommonModelResponse<MarkAsSoldModel>

    ) {

    }
}
