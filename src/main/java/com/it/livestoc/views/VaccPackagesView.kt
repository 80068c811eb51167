/*
 * Callbacks a package screen implements for shimmer loading state, snackbar messages, package and
 * vaccination lists, scrolling and purchase results. Only the first three must be implemented;
 * every other member has an empty default body, so a call that is not overridden does nothing.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AnimalVaccination
import com.it.livestoc.model.BuyPackagesObject
import com.it.livestoc.model.GetPharmacyObject
import com.it.livestoc.model.GetPurchaseIdObject

import java.util.ArrayList

interface VaccPackagesView : BaseView {
    fun showSnackBarMsg(data: String)
    fun showShimmer()
    fun hideShimmer()
    fun packSelected(data: BuyPackagesObject) {}
    fun settListData(data: ArrayList<BuyPackagesObject>) {}
    fun scrollToPositionWithOffset(value: Int, offset: Int) {}
    fun settVaccListData(data: ArrayList<GetPharmacyObject>) {}
    fun settAnimalVaccListData(data: ArrayList<AnimalVaccination>) {}
    fun dewormingAdded(msg: String) {}
    /**
     * Takes both packageType and package_type as separate strings, plus a flag for whether to show
     * progress.
     */
    fun getPackageID(
        packageType: String,
        price: String,
        userId: String,
        package_id: String,
        package_type: String,
        showProgress: Boolean
    ) {
    }

    fun otherVaccAdded(data: ArrayList<GetPharmacyObject>) {}

    fun setPurchaseId(price: String, purchaseId: GetPurchaseIdObject) {}
}
