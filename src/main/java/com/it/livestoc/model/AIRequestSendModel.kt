/*
 * Holds one request's identifiers, amounts and flags as mutable strings, plus an optional
 * SemenModel and a list of PendingPayObejct entries, so callers can fill it field by field before
 * sending.
 */
package com.it.livestoc.model

/**
 * Every parameter has a default, so a no-argument instance works, and each instance gets its own
 * empty payment_list.
 */
data class AIRequestSendModel(

    var animal_id: String = "",
    var bull_id: String = "",
    var bull_category_id: String = "",
    var actual_payment: String = "0",
    var ai_worker_id: String = "",
    var doctor_id: String = "",
    var all_ai_worker: String = "0",
    var total_price: String = "0",
    var livestoc_balence_status: String = "",
    var purchase_id: String = "",
    var livestoc_balence_consume: String = "",
    var real_balance_status: String = "",
    var real_balance_consume: String = "",
    var razorpayOrderId: String = "",
    var stock_id: String = "",
    var order_id: String = "",
    var order_type: String = "0",
    var purchase_amount: String = "",
    var dummy_amount: String = "",
    var bull_model: SemenModel? = null,
    var payment_list: ArrayList<PendingPayObejct> = arrayListOf(),
) {
    // Not part of the constructor, so equals/hashCode/toString/copy ignore it
    var section_id: String = ""
}
