/*
 * Callbacks for a dog listing screen: list data with or without a count, likes, favourites,
 * contacting a seller, opening a detail, request dialogs and breed lists. Unlike
 * AnimalLisitingView, nearly every member here is abstract; only requestSent and showRequestDialog
 * have empty default bodies.
 */
package com.it.livestoc.views

import android.content.Context
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import java.util.ArrayList

interface BreederDogListView : BaseView {
    fun showSnackBarMsg(data: String)
    fun showShimmer()
    fun hideShimmer()
    fun settListData(data: ArrayList<AnimalListingData>, count: Int)
    fun settListData(data: ArrayList<AnimalListingData>)
    fun likeDislike(status: String, animalID: String, msg: String)
    fun makelikeDislike(status: String, animalID: String, msg: String)
    fun favDone(status: String, animalID: String, msg: String)
    fun contactSeller(usersID: String, phone: String, mContext: Context)
    fun favUnfav(animal_id: String, users_id: String, status: String, showProgress: Boolean)
    fun openDetail(data: AnimalListingData)
    fun requestSent(msg: String, temp: String) {}
    fun showRequestDialog(breader_dealer_id: String, purpose: String, type: String) {}
    fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean)

}
