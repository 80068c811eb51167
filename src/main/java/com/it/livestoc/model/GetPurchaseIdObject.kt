/*
 * Holds one purchase record, with amounts, totals and dates all kept as plain Strings.
 */
package com.it.livestoc.model

/**
 * Only shopping_order_id can be left out when constructing, and then it is empty.
 */
data class GetPurchaseIdObject(
    val users_id:String,
    val package_id:String,
    val users_type:String,
    val type: String,
    val package_callnum: String,
    val expiry_date: String,
    val amount: String,
    val total: String,
    val created_on: String,
    val purchase_id: String,
    val order_id: String,
    var shopping_order_id: String = ""
)
