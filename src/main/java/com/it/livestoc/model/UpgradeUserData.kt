/*
 * Collects an upgrade request's values in one mutable data class that callers fill field by field;
 * each property is a string starting empty, and only the category and breed ids accept null.
 */
package com.it.livestoc.model

data class UpgradeUserData(
    var category_id_send:String? = "",
    var breed_id_send: String? = "",
    var city: String = "",
    var state:String = "",
    var district:String = "",
    var farm_name:String = "",
    var contact_person:String = "",
    var contact_phone:String = "",
    var user_id:String = "",
    var type:String = "",
    var address:String = "",
    var longitude:String = "",
    var product_type:String = "",
    var order_id:String = "",
    var latitude:String = "",
    var payment_type:String = "",
    var purchase_id: String = "",
    var livestoc_balence_consume: String = "",
    var real_balance_consume: String = ""
)
