/*
 * Response holder: success flag, error list and text values.
 */
package com.it.livestoc.model

data class ReferralResponse(
    var success: Boolean,
    var referal_code: String = "",
    var total_referral_earning: String = "",
    var error: List<String>
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore these.
     */
    var data: String = ""
    var ref_msg: String = ""
}
