/*
 * Contract for a MyPackagesView presenter that lists packages, checks one package and makes an
 * animal featured with a package.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.MyPackagesView

interface MyPackagesPresenter<V : MyPackagesView> : BasePresenter<V> {
    fun getPackages(usersID: String, id:String, showProgress: Boolean)
    fun checkPackage(packageId: String, usersID: String, showProgress: Boolean)
    /**
     * Of all the parameters, only purchase_id is nullable.
     */
    fun makeFeature(animalId: String, packageId: String, usersID: String, purchase_id: String?, showProgress: Boolean)
}
