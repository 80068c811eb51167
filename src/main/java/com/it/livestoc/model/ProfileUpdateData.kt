/*
 * Carries profile fields for an update; every string must be supplied, and only the interest list
 * defaults to empty.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class ProfileUpdateData(
    var full_name: String,
    var mobile_code: String,
    var mobile: String,
    var zone_id: String,
    var country_id: String,
    var updated_on: String,
    var email: String,
    var gender: String,
    var image: String,
    var interest: ArrayList<SectionsObject> = arrayListOf()
) {
}
