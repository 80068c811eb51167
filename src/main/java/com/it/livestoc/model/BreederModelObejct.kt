/*
 * Holds one breeder's profile as mutable string fields plus a list of category entries, with no
 * logic of its own.
 */
package com.it.livestoc.model

/**
 * Only dealer_state_name and dealer_city_name lack defaults, so every constructor call must pass
 * both; the other fields default to empty.
 */
data class BreederModelObejct(
    var users_id: String = "",
    var users_type_id: String = "",
    var image: String = "",
    var full_name: String = "",
    var mobile: String = "",
    var mobile_code: String = "",
    var category: ArrayList<SendCatBreedJson> = ArrayList(),
    var address: String = "",
    var dealer_state_name: String,
    var dealer_city_name: String,
    var distance: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var district: String = "",
    var breeder_city: String = "",
    var state: String = "",
    var farm_name: String = "",
    var contact_person: String = "",
    var contact_phone: String = "",
    var breader_type: String = "",
    var is_premium: String = ""
    )
