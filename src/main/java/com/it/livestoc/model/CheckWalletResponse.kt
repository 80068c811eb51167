/*
 * Carries a success flag and a required list of ConsumeWalletModel; every other field defaults to
 * an empty String when omitted.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class CheckWalletResponse(
        val success: Boolean,
        var data: ArrayList<ConsumeWalletModel>,
        var msg: String="",
        var consume: String="",
        var phoneNumber: String="",
        var action:String="",
        var animal_id:String="",
        var error:String="",
        var doctor_id: String=""
)
