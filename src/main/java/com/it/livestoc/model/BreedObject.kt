/*
 * Holds one breed record with names in many languages and a selection flag; fields other than
 * breed_id start empty or false.
 */
package com.it.livestoc.model

/**
 * Only breed_id is a constructor property, so equals, hashCode and copy use it alone; copy resets
 * other fields.
 */
data class BreedObject(var breed_id: String) {
    var isSelected: Boolean = false
    var category_id: String = ""
    var parent_id: String = ""
    var breed_type: String = ""
    var breed_name: String = ""
    var breed_name_punjabi: String = ""
    var breed_name_hindi: String = ""
    var breed_name_urdu: String = ""
    var breed_name_gujarati: String = ""
    var breed_name_tamil: String = ""
    var breed_name_marathi: String = ""
    var breed_name_kannada: String = ""
    var breed_name_bengali: String = ""
    var breed_name_malayalam: String = ""
    var breed_name_telugu: String = ""
    var breed_name_french: String = ""
    var breed_name_portuguese: String = ""
    var breed_name_spanish: String = ""
    var isactivated: String = ""
    var display_order: String = ""
    var created: String = ""
}
