/*
 * Models the signed-up user inside InitialSignupResponse; only users_id is a constructor property,
 * so data-class equality and copy ignore every other field.
 */
package com.it.livestoc.model

data class InitialSignupObject (var users_id: String="") {
    /**
     * is_verified and users_type_id are integers here, whereas InitialCreateUserData keeps them as
     * strings.
     */
    var is_verified: Int = 0
    var users_type_id: Int = 0
    var mobile: String = ""
    var mobile_code: String = ""
    var email: String = ""
    var fcm_android: String = ""
    var fcm_ios: String = ""
    var passcode: String = ""
    var created_on: String = ""
    var token_key: String = ""
    var country_id: String = ""
    var zone_id: String = ""
    var full_name: String = ""
    var state_name: String = ""
    var country_name: String = ""
    var premium: String = "0"
    var default_address : ArrayList<AddressLisitingObject> = ArrayList()
    var profile_img: String = ""
    var referal_code: String = ""
    var total_referral_earning: String = ""
    var interest : ArrayList<SectionsObject> = ArrayList()

}
