/*
 * Contract for a LoginView presenter: number verification, OTP request and verification, and
 * country, state and district lookups.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.LoginView

interface LoginPresenter<V : LoginView> : BasePresenter<V> {
    fun verifyNumber(mobileCode: String, mobileNumber: String, showLoader: Boolean)
    fun verifyOtp(data: String, phn: String, showProgress: Boolean)

    /**
     * The country, state and district lookups each take both a loader flag and a dialog flag.
     */
    fun getCountryCode(showLoader: Boolean, showDialog: Boolean)
    fun getOtp(mobile: String, showLoader: Boolean)
    fun getState(
        countryId:String,
        showLoader: Boolean, showDialog: Boolean)

    fun getDistrictList(id: String, showProgress: Boolean, showDialog: Boolean)
}
