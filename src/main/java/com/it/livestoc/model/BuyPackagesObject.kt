/*
 * Holds one purchasable package's details (pricing, discount, tax, duration, description) as plain
 * strings; BuyPackagesResponse carries a list of these.
 */
package com.it.livestoc.model

/**
 * Every field has a default, so any subset can be supplied; numeric values such as prices and
 * percentages are text and need parsing before arithmetic.
 */
data class BuyPackagesObject(
    val package_id: String="",
    val package_type_id: String="",
    val package_name: String="",
    val package_price: String="",
    val package_days: String="",
    val package_callnum: String="",
    val package_discount_percent: String="",
    val package_discount_value: String="",
    val package_effected_price: String="",
    val gst_percent: String="",
    val gst: String="",
    val total: String="",
    val package_desc: String="",
    val image: String="",
    val package_added_by: String="",
    val created_on: String="",
    val updated_on: String="",
    val isactivated: String="",
    val package_short_desc: String="",
    val features: String="",
    val doctor_visiting_charges: String=""
)
