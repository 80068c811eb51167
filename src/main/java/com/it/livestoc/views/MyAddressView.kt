/*
 * Declares the callbacks, on top of BaseView, that take lists of state, district and
 * address-listing models, single addresses with their list position, a message, and an id. Only
 * setDistrictList and settingGeocodeAddress have bodies, so implementers may omit those two, and
 * calling them then does nothing.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.StateCodeObject

import java.util.ArrayList

import org.json.JSONObject

interface MyAddressView : BaseView {
    fun setStateList(dataList: ArrayList<StateCodeObject>)
    fun setDistrictList(data: ArrayList<DistrictObject>, showDialog:Boolean) {}
    fun deleteAddress(addressObject: AddressLisitingObject, pos: Int)
    fun addingList(data: ArrayList<AddressLisitingObject>)
    fun openStateDialog(dataList: ArrayList<StateCodeObject>)
    fun makeDefault(addressObject: AddressLisitingObject, pos: Int)
    fun editAddress(addressObject: AddressLisitingObject)
    fun makeDefaultSucccess(addressObject: AddressLisitingObject, pos: Int)
    fun deletedSuccessfully(addressObject: AddressLisitingObject, pos: Int)
    fun showSnackBarMsgTop(data: String)
    /**
     * Receives a raw org.json JSONObject rather than a parsed model, so the implementer reads its
     * fields itself.
     */
    fun settingGeocodeAddress(json: JSONObject) {}
    fun addressAdded(msg: String, id: String)
}
