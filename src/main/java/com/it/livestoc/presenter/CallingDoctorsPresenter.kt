/*
 * Contract for a CallingDoctorsView presenter: doctor search and call history, placing a call,
 * fetching a rating, checking the wallet amount, and loading expert sections and language choices.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.CallingDoctorsView

public interface CallingDoctorsPresenter<V:CallingDoctorsView> : BasePresenter<V> {
// Interface to show doctors list
    public abstract fun getDocListing(users_id: String, speci_id: String, expertise: String, qualification: String, page: Int, limit: Int, language: String, name: String, price: String, latitude: String, langitude: String, showProgress: Boolean)
    // Interface to show call history
    public abstract fun getCallHistory(users_id: String, speci_id: String, expertise: String, qualification: String, page: Int, limit: Int, language: String, name: String, price: String, showProgress: Boolean)
    /**
     * Takes two phone numbers and a duration as Strings, and has no showProgress flag, unlike the
     * listing methods.
     */
    abstract fun callDoctorAPI(user_id: String, docotr_id: String, number1: String, number2: String, duration: String, type: String)

       abstract fun getDocRating(users_id: String, doctor_id: String)


    /**
     * The parameter list matches DoctorListingPresenter.checkWalletAmount exactly.
     */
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
    abstract fun getExpertSections()
    /**
     * The public modifier changes nothing here, since interface members are public by default.
     */
    public fun chooseLanguage()
}
