/*
 * Holds one category record as Strings plus a Boolean isSelected, which, as a constructor
 * property, counts in equals and hashCode.
 */
package com.it.livestoc.model

data class CategoryObject(
    var category_id: String,
    var parent_id: String,
    var animals_type_id: String,
    var category: String,
    var animals_herd: String,
    var logo: String,
    var background: String,
    var isactivated: String,
    var position: String,
    var display_order: String,
    var created: String,
    var isSelected: Boolean
)
