/*
 * Holds one product listing in mutable fields; coordinates, distance and other scalars are kept as
 * text that defaults to empty.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * Not a data class, so equality and hashing use identity, not field values.
 */
class ProductListData(

    var id: String = "",
    var users_id: String = "",
    var category_name: String = "",
    var cat_name_hindi: String = "",
    var cat_name_punjabi: String = "",
    var contact_person: String = "",
    var phone_number: String = "",
    var business_name: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var type: String = "",
    var address: String = "",
    var distance: String = "",
    var description: String = "",
    var price: ArrayList<IdName> = arrayListOf(),
    var image: ArrayList<String> = arrayListOf()
)
