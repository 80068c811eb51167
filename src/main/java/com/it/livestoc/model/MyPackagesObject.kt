/*
 * Holds one user's package record, with every field, call counts and dates included, kept as a
 * String.
 */
package com.it.livestoc.model

data class MyPackagesObject(val package_users_log_id:String,val purchase_id:String,val users_id:String,val package_type_id:String,val package_id:String
    ,val package_name:String,val package_call_left:String,val package_subscribed_on:String
    ,val package_expired_on:String,val package_updated_on:String,val package_current_status:String,val package_type:String,val package_desc:String) {
}
