/*
 * Contract for a BuyPackageView presenter: list the packages for an id, and request a package id
 * from the type, price, user and package details.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.BuyPackageView

interface BuyPackagePresenter<V : BuyPackageView> : BasePresenter<V> {
    fun getPackages(
        id: String,
        showProgress: Boolean
    )
    fun getPackageID(
        packageType: String,
        price: String,
        userId: String,
        package_id: String,
        package_type: String,
        showProgress: Boolean
    )
}
