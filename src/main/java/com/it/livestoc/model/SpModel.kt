/*
 * String-only data record: nine properties have no default and must be passed at construction, and
 * the rest default to empty strings; status alone is nullable, and only name through image are
 * read-only.
 */
package com.it.livestoc.model

data class SpModel(

    val name: String,
    val mobile: String,
    val mobile2: String,
    val image: String,
    var city: String = "",
    var state: String = "",
    var doctor_id: String,
    var username: String,
    var total_experience: String,
    var ai_visiting_fee: String,
    var distance: String,
    var no_of_ai: String = "",
    var succes_ai: String = "",
    var succes_rate: String = "",
    var rating: String = "",
    var ai_farmer_price: String = "",
    var farmer_price: String = "",
    var total_price: String = "",
    var refral_code: String = "",
    var status: String? =""
) {
    // Selection state; kept out of equals, hashCode, copy and toString
    var isSelected: Boolean = false
}
