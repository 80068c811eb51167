/*
 * Presenter contract for one animal's detail screen: favourite and like toggles, related listings,
 * marking sold, changing price, checking packages and wallet balance, getting a package id and
 * loading the contacted list.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.AnimalDetailView
import com.it.livestoc.views.BasePresenter

interface AnimalDetailPresenter<V : AnimalDetailView> : BasePresenter<V> {

    fun favUnfav(animal_id: String, users_id: String, status: String, showProgress: Boolean)
    fun likeDislike(animal_id: String, users_id: String, status: String, showProgress: Boolean)
    fun getListing(listtype: String, animalID: String, category: String, breed_id: String, users_id: String, showProgress: Boolean)
    fun markAsSold(users_id: String, animal_id: String, animal_purpose: String, showProgress: Boolean)
    fun changePrice(animal_id: String, users_id: String, price: String, showProgress: Boolean)

    /**
     * Overloaded: this form also takes the animal and phone number, while the next takes only the
     * package and user.
     */
    fun checkPackage(animalID: String, phoneNumber: String, packageId: String, usersID: String, showProgress: Boolean)
    fun checkPackage(packageId: String, usersID: String, showProgress: Boolean)
    /**
     * Carries the same wallet parameters as AnimalLisitingPresenter.checkWalletAmount, so a detail
     * screen and a listing screen can issue the same request.
     */
    fun checkWalletAmount(userID: String, package_type_id: String, animal_id: String, phoneNumber: String, type: String, currency: String, user_type: String, request_status: String, showProgress: Boolean)
   fun getPackageID(packageType: String, price: String, userId: String, package_id: String, animal_id: String, showProgress: Boolean)
    fun getContactedList(users_id: String, purpose: String, action: String, showProgress: Boolean)
}
