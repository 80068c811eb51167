/*
 * Holds a lab form response as mutable properties, each defaulting to false, "0", an empty string
 * or an empty list, so it can be built with no arguments.
 */
package com.it.livestoc.model

/**
 * Counts and amounts are strings that callers must parse, and only the fields marked nullable can
 * hold null.
 */
data class LabFormResponse(
    var success:Boolean=false,
    var premium_type:String?="0",
    var msg:String="",
    var error:String="",
    var animal_count:String="0",
    var actual_pay_amount:String="0",
    var actual_amount:String="",
    var reg_no:String?="",
    var lab_id:String?="",
    var lab_mobile:String?="",
    var str_lattitude:String?="",
    var str_longitude:String?="",
    var no_of_premium_animal:String="",
    var no_of_non_premium_animal:String="",
    var wallet_balance_consume:String?="",
    var data:ArrayList<PurchaseId> = ArrayList(),
    var payment_detail:ArrayList<LabFormModel> = ArrayList(),
)
