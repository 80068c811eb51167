/*
 * Holds one user's login result; passcode and user_info may be null, while premium, referal_code
 * and default_address take their defaults when omitted.
 */
package com.it.livestoc.model

data class ValidateLoginObject(var users_id: String,
                               var passcode: String?,
                               var premium:String = "0",
                               var referal_code: String="",
                               var user_info: String?,
                               var default_address: ArrayList<AddressLisitingObject> = arrayListOf()
)
