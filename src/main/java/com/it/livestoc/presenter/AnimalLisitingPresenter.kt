/*
 * Presenter contract for animal listing screens: filtered and paged listings, vaccinated,
 * favourite and own listings, breed and state lookups, favourite and like toggles, marking sold,
 * and the package, wallet and contacted-list calls also found in AnimalDetailPresenter.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.AnimalLisitingView
import com.it.livestoc.views.BasePresenter

interface AnimalLisitingPresenter<V : AnimalLisitingView> : BasePresenter<V> {
    /**
     * Takes every filter at once with page and limit; the interface gives no default for an unused
     * filter, so callers must pass a value for each.
     */
    fun getListing(userID: String, isActivated: String, purpose: String, page: Int, category: String, breed_id: String, gender: String, price_min: String, price_max: String, limit: Int, state: String, agefrom: String, ageto: String, is_pregnant: String, lactation: String, showProgress: Boolean)
    fun getVaccinatedAnimals(userID: String, package_type_id: String, filterStatus: String, showProgress: Boolean)
    fun getFavListing(users_id: String, extraPara: String, showProgress: Boolean)
    /**
     * Same filters minus state, age, pregnancy and lactation, and no limit argument.
     */
    fun getMyLisiting(
            userID: String, purpose: String, page: Int, category: String, breed_id: String,
            gender: String, price_min: String, price_max: String, showProgress: Boolean
    )

    fun favUnfav(animal_id: String, users_id: String, status: String, showProgress: Boolean)
    fun likeDislike(animal_id: String, users_id: String, status: String, showProgress: Boolean)
    /**
     * Puts showProgress before showDialog, the reverse of the order used by getState below.
     */
    fun getBreeds(categoryId: String, showProgress: Boolean, showDialog: Boolean)
    fun markAsSold(users_id: String, animal_id: String, animal_purpose: String, showProgress: Boolean)
    fun getState(countryId: String, showLoader: Boolean, showDialog: Boolean)
    fun checkPackage(animalID: String, phoneNumber: String, packageId: String, usersID: String, showProgress: Boolean)
    fun getPackageID(packageType: String, price: String, userId: String, package_id: String, animal_id: String, showProgress: Boolean)
    fun checkWalletAmount(userID: String, package_type_id: String, animal_id: String, phoneNumber: String, type: String, currency: String, user_type: String, request_status: String, showProgress: Boolean)
    fun getContactedList(users_id: String, purpose: String, action: String, showProgress: Boolean)

}
