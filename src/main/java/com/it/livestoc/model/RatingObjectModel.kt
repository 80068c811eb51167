/*
 * Mutable data holder that pairs a selection flag with a set of text fields.
 */
package com.it.livestoc.model

/**
 * Only isSelected lacks a default, so every caller must supply it.
 */
data class RatingObjectModel(
    var doctor_id: String = "",
    var id : String = "",
    var isSelected : Boolean,
    var image: String = "",
    var doctor_name : String = "",
    var institute: String = "",
    var qualifi_name : String = "",
    var total_experience : String = "",
    var expertise_list : String = "",
    var service_type : String = "",
    var type_message : String = "",
    var users_type: String = ""
)
