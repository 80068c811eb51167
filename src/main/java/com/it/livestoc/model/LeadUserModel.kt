/*
 * Mutable data class for one lead record with fourteen string fields, all defaulting to empty;
 * state_name, image and latitude may also hold null.
 */
package com.it.livestoc.model

data class LeadUserModel(
    var users_id:String="",
    var status:String="",
    var perposs:String="",
    var id:String="",
    var lead_user_id:String="",
    var created_on:String="",
    var full_name:String="",
    var address:String="",
    var state_name:String?="",
    var mobile:String="",
    var image:String?="",
    var latitude:String?="",
    var longitude:String="",
    var price:String="",
)
