/*
 * Holds one company listing as a mutable record of string fields, plus a list of image strings and
 * a view_more flag.
 */
package com.it.livestoc.model

/**
 * Every property except images and view_more must be passed in. Those two default to an empty list
 * and false. Because it is a data class, equals, hashCode and copy compare or copy all of these
 * properties.
 */
data class CompanyListingObejct (
    var id:String,
    var choice:String,
    var name:String,
    var address1: String,
    var address2: String,
    var address3: String,
    var city: String,
    var State: String,
    var pin: String,
    var mobile: String,
    var mobile2: String,
    var category: String,
    var section: String,
    var images: ArrayList<String> = ArrayList(),
    var land_line: String,
    var land_line2: String,
    var contact_person: String,
    var email: String,
    var email2: String,
    var product: String,
    var brand: String,
    var discription: String,
    var services_in: String,
    var user_type: String,
    var payment_price: String,
    var payment_status: String,
    var view_more: Boolean = false,
    var date: String
)
