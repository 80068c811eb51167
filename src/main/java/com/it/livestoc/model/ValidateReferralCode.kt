/*
 * Carries a referral-code check result; admin_id takes its default when not supplied.
 */
package com.it.livestoc.model

data class ValidateReferralCode(
    val success: Boolean,
    val error: String,
    var admin_id: String = ""
)
