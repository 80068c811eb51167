/*
 * Contract for a GeneratePasscodeView presenter that either updates an existing user's passcode or
 * registers a new profile with one.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.InitialCreateUserData
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.GeneratePasscodeView

interface GeneratePasscodePresenter<V : GeneratePasscodeView> : BasePresenter<V> {
    fun updatePasscode(userID: String, passcode: String, state_id: String, country: String)
    /**
     * Besides the flat String fields, registration also takes an InitialCreateUserData object.
     */
    fun registerProfile(
        full_name: String,
        mobile: String,
        mobile_code: String,
        users_type_id: String,
        fcm_android: String,
        passcode: String,
        is_verified: String,
        countryCode: String,
        zipCode: String,
        referral_code: String,
        interest: String,
        number_animamls: String,
        data: InitialCreateUserData
    )
}
