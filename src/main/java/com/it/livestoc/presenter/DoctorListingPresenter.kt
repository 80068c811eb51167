/*
 * Contract for a DoctorListingView presenter covering doctor search, visiting-doctor search, call
 * placement, state lookup, lead creation, wallet checks and requests for a doctor visit. The
 * search methods take a page Int plus many String filters and two flags, showProgress and
 * showError. Visit requests come in two forms. sendVisitationRequest requires a DocDetailObject
 * and an amount. silentRequestToDocForVisit accepts nullable detail and wallet objects, and
 * carries a list position and a user name instead of an amount.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.DocDetailObject
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.DoctorListingView

interface DoctorListingPresenter<V:DoctorListingView> : BasePresenter<V> {
    fun fetchDoctorListing(userId: String, type: String, page: Int, lat: String, longitude: String, distance: String, state_code: String, premium_type: String, speci_id: String, languages: String, name: String, expertise: String, price_status: String,
                           showProgress: Boolean, showError: Boolean)
    /**
     * Same signature as CallingDoctorsPresenter.callDoctorAPI.
     */
    fun callDoctorAPI(user_id: String, docotr_id: String, number1: String, number2: String, duration: String, type: String)
    /**
     * The abstract modifier changes nothing in an interface. Only showDialog is passed here, with
     * no progress flag.
     */
    abstract fun fetchStateListing(country_code : String, showDialog: Boolean)

    public fun sendVisitationRequest(  log_id: String,
                                    doc_id: String,
                                    users_id: String,
                                    type: String,
                                    latitude: String,
                                    langitude: String,
                                    address: String,
                                    amount: String,
                                       detail: DocDetailObject,
                                      showProgress: Boolean)
            /**
             * detail, checkWalletResponse and walletBalance are nullable, so implementations must
             * handle each of them being null.
             */
            public fun silentRequestToDocForVisit(log_id: String,
                                           doc_id: String,
                                           users_id: String,
                                           type: String,
                                           latitude: String,
                                           langitude: String,
                                           address: String,
                                           detail: DocDetailObject?,
                                           position: Int,
                                           checkWalletResponse: CheckWalletResponse?,
                                           walletBalance: ConsumeWalletModel?, userName: String,
                                           showProgress: Boolean)
            /**
             * Identical to fetchDoctorListing except for the extra vacc_term filter placed before
             * the flags.
             */
            public fun fetchVisitDoctorListing(userId: String, type: String, page: Int, lat: String, longitude: String, distance: String, state_code: String, premium_type: String, speci_id: String, languages: String, name: String, expertise: String, price_status: String,
                                    vacc_term: String,

                                    showProgress: Boolean, showError: Boolean)

    /**
     * Names its target doc_id, where the breeder presenters' generateLead uses lead_user_id.
     */
    abstract fun generateLead(
        users_id: String,
        doc_id: String,
        perposs: String,
        type: String,
        showProgress: Boolean
    )

    abstract fun checkWalletAmount(
        users_id: String,
        product_type: String,
        doctor_id: String,
        type: String,
        currency: String,
        user_type: String,
        request_status: String,
        phoneNumber: String,
        showProgress: Boolean
    )

    /**
     * Extends the wallet check with rate, a second doc_id and a non-null DocDetailObject in place
     * of phoneNumber.
     */
    abstract fun checkVisitWalletAmount(
        users_id: String,
        product_type: String,
        doctor_id: String,
        type: String,
        currency: String,
        user_type: String,
        request_status: String,
        rate: String,
        doc_id: String,
        detail: DocDetailObject,
        showProgress: Boolean
    )
}
