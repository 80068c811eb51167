/*
 * Carries one sale record linking a seller, buyer and product.
 */
package com.it.livestoc.model

/**
 * Every field defaults to an empty string, so it can be built without arguments.
 */
data class MarkAsSoldModel(
    var id: String="",
    var seller_id:String = "",
    var buyer_id:String = "",
    var product_id:String = "",
    var purpose:String = "",
    var action:String = "",
    var date:String = "",
    var image:String = "" ,
    var name:String = "" ,
    var mobile:String = ""


)
