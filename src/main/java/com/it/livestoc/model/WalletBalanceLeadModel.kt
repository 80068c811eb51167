/*
 * Groups wallet balance figures, kept as strings that default to "0", together with payment and
 * order identifiers and an integer lead count.
 */
package com.it.livestoc.model

data class WalletBalanceLeadModel(
    var real_balance: String = "0",
    var product_consume_rate: String = "0",
    var real_balance_status: String = "0",
    var real_balance_consume: String = "0",
    var diffrence_amount: String = "0",
    var razorpayOrderId: String="",
    var log_id: String = "",
    var order_id: String ="",
    var lead_count: Int = 0
)
