/*
 * Presenter contract for a VaccPackagesView: per-animal Vacc lists, package id lookup, medicine
 * and Vacc/dewar entries, and package fetch.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.VaccPackagesView

interface VaccPackagesPresenter<V : VaccPackagesView> :

    BasePresenter<V> {

    fun animalVaccList(

        animal_id: String,

        type: String,

        temp: String,

        showProgress: Boolean
    )

    /**
     * packageType and package_type are two separate parameters, so a caller must fill each one.
     */
    fun getPackageID(

        animalID: String,

        packageType: String,

        price: String,

        userId: String,

        package_id: String,

        package_type: String,

        showProgress: Boolean
    )

    fun addingMedicine(
        type: String,
        name: String,
        category: String,
        temp: String
    )

    /**
     * Lists entries by type and category_id; the matching add call is addingVaccDewar.
     */
    fun getVaccDewarListing(

        type: String,

        category_id: String,

        temp: String,

        showProgress: Boolean
    )

    fun getPackages(

        id: String,

        showProgress: Boolean
    )

    /**
     * Attaches an entry to animal_id with a date passed as a String.
     */
    fun addingVaccDewar(

        id: String,

        type: String,

        animal_id: String,

        category: String,

        date: String
    )


}
