/*
 * Declares BaseView callbacks that take MyPackagesObject lists and single packages, a per-animal
 * balance with its position, and a boolean purchase result with an id, plus shimmer show and hide.
 */
package com.it.livestoc.views

import com.it.livestoc.model.MyPackagesObject

import java.util.ArrayList

interface MyPackagesView:BaseView {
    fun showSnackBarMsg(data: String)
    fun settListData(data: ArrayList<MyPackagesObject>)
    fun consumePackage(packageObject: MyPackagesObject)
    fun animalFeatureDone(animal_id: String, pos: Int, count_balance: String)
    fun isPackageBuy(result: Boolean, pakcage_id: String)
    fun showShimmer()
    fun hideShimmer()
}
