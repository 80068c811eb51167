/*
 * Lead purchase reply with a success flag, message, benefit points and packages; both lists
 * default to empty, the error to empty and the count to the string "0".
 */
package com.it.livestoc.model

import com.it.livestoc.activities.DealerBenifitsPointsObject

import java.util.ArrayList

data class PurchaseLeadResponse(

    val success: Boolean,
    val msg: String,
    val comman_points: ArrayList<DealerBenifitsPointsObject> = ArrayList(),
    val data_package: ArrayList<PurchaseLeadModel> = ArrayList(),
    val error: String = "",
    var count :String ="0",
)
