/*
 * Holds one product category: per-language name fields, an image, and lists of IdName for price
 * and sub-category.
 */
package com.it.livestoc.model

data class FarmerProductModel(
    var category_name:String = "",
    var category_id:String = "",
    var cat_name_hindi:String = "",
    var cat_name_punjabi:String = "",
    var image :String = "",
    var price: ArrayList<IdName> = ArrayList(),
    var sub_category: ArrayList<IdName> = ArrayList()
)
