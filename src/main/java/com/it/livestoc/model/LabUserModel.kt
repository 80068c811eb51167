/*
 * Mutable record of a lab user's contact, address, coordinate and selection data.
 */
package com.it.livestoc.model

/**
 * Every field has a default, so it can be built with no arguments; coordinates, distance and paid
 * status are held as strings.
 */
data class LabUserModel(
    var users_id: String = "",
    var name: String = "",
    var adress: String = "",
    var district: String = "",
    var city: String? = "",
    var location: String? = "",
    var isSelected: Boolean = false,
    var latitude: String = "",
    var langitude: String = "",
    var phone: String = "",
    var email: String? = "",
    var id: String? = "",
    var business_name: String? = "",
    var distance: String="",
    var  ispaid: String="",
)
