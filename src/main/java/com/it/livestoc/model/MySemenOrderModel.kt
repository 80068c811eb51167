/*
 * Holds one semen order record, with every field a mutable String that defaults to empty, so an
 * instance can be built with no arguments and filled field by field.
 */
package com.it.livestoc.model

/**
 * Equality, hashCode, copy and toString cover all 23 fields, and values such as price stay text,
 * so any arithmetic needs parsing first.
 */
data class MySemenOrderModel(
    var id: String = "",
    var users_id: String = "",
    var suppliyer_id: String = "",
    var otp: String = "",
    var bull_id: String = "",
    var company_id: String = "",
    var distributor_id: String = "",
    var full_name: String = "",
    var mobile_no: String = "",
    var deliverd: String = "",
    var category: String = "",
    var breed_name: String = "",
    var bull_name: String = "",
    var bull_no: String = "",
    var lat_yield: String = "",
    var price: String = "",
    var bull_image: String = "",
    var bank_name: String = "",
    var company_email: String = "",
    var supplier_name: String = "",
    var date: String = "",
    var no_strow: String = "",
    var groups: String = ""
)
