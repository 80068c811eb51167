/*
 * Holds one response: a success flag, optional booking data, and payment amounts, balance figures
 * and order identifiers, all stored as strings.
 */
package com.it.livestoc.model

/**
 * Callers must pass success and data, which may be null; every other field has a default, some "0"
 * and others an empty string.
 */
data class AIConfirmationResponse(
    val success: Boolean,
    val msg: String = "",
    var data: BookSemenData?,
    var actual_payment:String="0",
    var total_price:String="0",
    var livestoc_balence_status:String="0",
    var purchase_id:String="",
    var livestoc_balence_consume:String="0",
    var real_balance_status:String="0",
    var razorpayOrderId:String="",
    var order_id:String = "",
    var purchase_amount: String = "",
    var premium_bill: String = "0",
    var dummy_amount: String = "",
    var real_balance_consume: String = "",
    val error: String = ""
)
