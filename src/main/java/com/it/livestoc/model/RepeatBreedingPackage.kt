/*
 * Holds one repeat-breeding package record; every field, including both prices, is a String
 * defaulting to empty.
 */
package com.it.livestoc.model

/**
 * Because every parameter has a default, the class can be built with no arguments.
 */
data class RepeatBreedingPackage(
    var id: String = "",
    var installment_name: String = "",
    var user_type: String = "",
    var price: String = "",
    var non_premium_price: String = "",
    var district_id: String = "",
    var description: String = "",
    var created_on: String = ""
)
