/*
 * Carries wallet balances, consumption figures and payment amounts as strings; amount fields
 * default to "0" while the three ids start empty.
 */
package com.it.livestoc.model

data class ConsumeWalletModel(


    var real_balance:String="0",
    var livestoc_balence:String="0",
    var product_price_rate:String="0",
    var product_consume_rate:String="0",
    var livestoc_balence_status:String="0",
    var livestoc_balence_consume:String="0",
    var real_balance_status:String="0",
    var real_balance_consume:String="0",
    var product_actual_payment:String="0",
    var log_id:String="",
    var order_id:String="",
    var razorpayOrderId:String="",

    var balance_actual_payment:String="0",
    var total_call_by_balance:String="0",
    var fee_per_minut:String="0",
    var min_balance:String="0",
    var duration:String?=""
)
