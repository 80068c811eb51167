/*
 * Describes one named item with Hindi and Punjabi names, unit, product and price fields, a
 * selection flag, and nested child items of the same type.
 */
package com.it.livestoc.model

data class IdName(
    var id: String = "",
    var name: String = "",
    var cat_name_hindi: String = "",
    var cat_name_punjabi: String = "",
    var name_hindi: String = "",
    var name_punjabi: String = "",
    var unit_id: String = "",
    var product_id: String = "",
    var price: String = "",
    var isSelected: Boolean = false,
    var sub_category: ArrayList<IdName> = ArrayList(),
)
