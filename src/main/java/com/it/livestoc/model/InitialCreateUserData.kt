/*
 * Holds user-creation input as mutable strings that start empty, and implements Serializable so it
 * can be passed as one object.
 */
package com.it.livestoc.model

import java.io.Serializable

data class InitialCreateUserData(
        val full_name: String
) :Serializable{
    /**
     * Properties declared in the body are excluded from the generated equals, hashCode and copy,
     * which use only full_name.
     */
    var mobile: String = ""
    var mobile_code: String = ""
    var users_type_id: String = ""
    var fcm_android: String = ""
    var passcode: String = ""
    var is_verified: String = ""
    var country_id: String = ""
    var zone_id: String = ""
    var user_id: String = ""
    var referral_code: String = ""
    var my_interest: String = ""
    var number_animamls: String = ""
    var district_id: String = ""
    var state: String =""
    var district: String =""
}
