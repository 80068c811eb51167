/*
 * Contract for a LabFormView presenter: lab and pregnancy-detection form submission, state and
 * district lookups, the repeat-breeding rate, service availability checks, and two payment paths,
 * wallet and cash on delivery.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.LabFormView

interface LabFormPresenter<V : LabFormView> : BasePresenter<V> {
    fun submitForm(
        addressModel: AddAddressModel
    )

    fun submitPregnancyDetectionForm(
        addressModel: AddAddressModel
    )


    fun getState(
        countryId:String,
        showLoader: Boolean, showDialog: Boolean)

    fun getDistrictList(id: String, showProgress: Boolean, showDialog: Boolean)
    /**
     * Both payment submissions take a prebuilt field map rather than typed parameters.
     */
    fun submitWithWalletSampleCollectionCentre(
        post: HashMap<String, String>
    )
    fun getRepeatBreedingRate(type:String, temp: String, proceedNext: Boolean, showProgress: Boolean)
    fun submitCashOnDelivery(
        post: HashMap<String, String>
    )
    fun checkServiceAvailability(
        users_id: String,
        service_type: String,
        district_id: String,
        state_id: String,
        temp: String
    )
}
