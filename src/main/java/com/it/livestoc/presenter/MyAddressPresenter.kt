/*
 * Contract for a MyAddressView presenter that manages a user's saved addresses: listing, adding,
 * deleting and setting a default, plus state, district and geocode lookups.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.MyAddressView

interface MyAddressPresenter<V : MyAddressView> : BasePresenter<V> {
    fun getAddressListing(
        userID: String,
        showLoader: Boolean
    )
    fun addAddress(addAddress: AddAddressModel)

    /**
     * Both take the address object together with its list position pos.
     */
    fun deleteAddress(addressObject: AddressLisitingObject, pos:Int)
    fun makeDefault(addressObject: AddressLisitingObject, pos:Int)

    fun getState(
        countryId:String,
        showLoader: Boolean, showDialog: Boolean)

    fun getDistrictList(id: String, showProgress: Boolean, showDialog: Boolean)

    /**
     * Has an empty default body, so implementations that do not override it do nothing.
     */
    fun getGeocodeAddress(
        latitude:String,
        longitude:String,
        url: String) {

    }
}
