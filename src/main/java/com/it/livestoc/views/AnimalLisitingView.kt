/*
 * Callbacks for an animal listing screen covering list data, likes, favourites, contacting a
 * seller, package checks, marking as sold, vaccination actions and breed lists. Only
 * showSnackBarMsg, showShimmer and hideShimmer are abstract; every other member has an empty
 * default body, so implementers override just the ones their screen uses. Several members are
 * overloaded with extra parameters, and some take request inputs such as ids and a showProgress
 * flag rather than results.
 */
package com.it.livestoc.views

import android.content.Context
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.model.MarkAsSoldModel
import java.util.ArrayList

interface AnimalLisitingView : BaseView {
    fun showSnackBarMsg(data: String)
    /**
     * Overload with a count alongside the list; the list-only form below is a separate empty
     * default.
     */
    fun settListData(data: ArrayList<AnimalListingData>, count: Int) {}
    fun settListData(data: ArrayList<AnimalListingData>) {}
    fun likeDislike(status: String, animalID: String, msg: String) {}
    fun settFavListData(data: ArrayList<AnimalListingData>) {}
    fun showShimmer()
    fun hideShimmer()
    fun openDetail(data: AnimalListingData) {}
    fun makelikeDislike(status: String, animalID: String, msg: String) {}
    fun favDone(status: String, animalID: String, msg: String) {}
    fun contactSeller(usersID: String, phone: String, mContext: Context) {}
    fun checkPackage(animalID: String, phoneNumber: String, packageId: String, animal_purpose: String, showProgress: Boolean){}
    fun getPackageID(packageType: String, price: String, userId: String, package_id: String, package_type: String, showProgress: Boolean){}
    /**
     * Same as the checkPackage above plus the AnimalListingData item; as separate overloads,
     * overriding one does not affect the other.
     */
    fun checkPackage(
        animalID: String,
        phoneNumber: String,
        packageId: String,
        animal_purpose: String,
        showProgress: Boolean,
        listingModel: AnimalListingData
    ) {
    }

    fun markAsSold(users_id: String, animal_id: String, animal_purpose: String) {}
    fun getContactedList(
        users_id: String,
        purpose: String,
        action: String,
        showProgress: Boolean
    ) {
    }
    fun favUnfav(animal_id: String, users_id: String, status: String, showProgress: Boolean) {}

    fun setContactPersonsList(
        data: ArrayList<MarkAsSoldModel>,
        all_data: CommonModelResponse<MarkAsSoldModel>

    ) {

    }

    fun sellAnimal(animalData: AnimalListingData) {}
    fun orderVaccination(animalData: AnimalListingData) {}
    fun historyVaccination(animalData: AnimalListingData) {}
    /**
     * Unlike the AnimalDetailView version, this one also takes phoneNumber first.
     */
    fun isPackageBuy(phoneNumber: String, result: Boolean, pakcage_id: String, animalID: String){}
    fun setPurchaseId(price: String, purchaseId: GetPurchaseIdObject){}
    fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean){}
}
