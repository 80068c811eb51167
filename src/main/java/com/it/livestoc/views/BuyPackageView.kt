/*
 * Callbacks for a package purchase screen: placeholder toggling, the package list, a purchase id
 * paired with its price, message display and a request for a package id.
 */
package com.it.livestoc.views

import com.it.livestoc.model.BuyPackagesObject
import com.it.livestoc.model.GetPurchaseIdObject

import java.util.ArrayList

interface BuyPackageView : BaseView {
    fun showShimmer()
    fun hideShimmer()
    fun settListData(data : ArrayList<BuyPackagesObject>)
    fun setPurchaseId(price:String,purchaseId: GetPurchaseIdObject)
    fun showSnackBarMsg(data : String)
    fun getPackageID(packageType:String,price:String,userId:String,package_id:String,package_type:String,showProgress:Boolean)
}
