/*
 * Holds one animal category record: its name in several languages, logo and background, activation
 * and position text, breed references, and mutable selection state.
 */
package com.it.livestoc.model

/**
 * Only isSelected has no default, so every caller must pass it; because this is a data class,
 * equals and hashCode also compare isChecked, isSelected and numberValue, so changing them changes
 * equality.
 */
data class AnimalCategoryListObject(
    var category_id: String = "",
    var parentId: String? = "",
    var category: String = "",
    var category_punjabi: String? = "",
    var category_hindi: String? = "",
    var category_urdu: String? = "",
    var category_gujarati: String? = "",
    var category_tamil: String? = "",
    var category_bengali: String? = "",
    var category_marathi: String? = "",
    var category_kannada: String? = "",
    var category_malayalam: String? = "",
    var category_telugu: String? = "",
    var category_french: String? = "",
    var category_portuguese: String? = "",
    var category_spanish: String? = "",
    var logo: String? = "",
    var background: String? = "",
    var isactivated: String? = "",
    var position: String? = "",
    var created: String? = "",
    var isChecked: Boolean = false,
    var isSelected: Boolean,
    var numberValue: Int = 0,

    var animals_type_id:String="",
    var breeds_id:String="",
    var breeds_name:String=""
)
