/*
 * Holds one address entry; only fullname is needed at construction, and every other field starts
 * empty until assigned.
 */
package com.it.livestoc.model

/**
 * The generated equals, hashCode, toString and copy use only fullname, so entries sharing a
 * fullname compare equal.
 */
data class AddressLisitingObject(
    var fullname:String
) {
    var address_id:String=""
    var users_id:String=""
    var mobile:String=""
    var mobile_code:String=""
    var company:String=""
    var address1:String=""
    var address2:String=""
    var city:String=""
    var district:String=""
    var postal_code:String=""
    var country_id:String=""
    var zone_id:String=""
    var latitude:String=""
    var longitude:String=""
    var address_type:String=""
    var created_on:String=""
    var updated_on:String=""
    var default_address:String=""
    var country_name:String=""
    var state_name:String=""
    var district_id:String=""
}
