/*
 * Holds user name, users_type, both refral codes and admin_id as strings, all empty by default.
 */
package com.it.livestoc.model

data class DropDownDistrictManager(
    var user_name: String = "",
    var users_type: String = "",
    var refral_code: String = "",
    var refral_by_code: String = "",
    var admin_id: String = ""
)
