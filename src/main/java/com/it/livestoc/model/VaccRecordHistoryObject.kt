/*
 * Holds one vaccination record as nineteen read-only strings with no defaults, so every value must
 * be supplied at construction.
 */
package com.it.livestoc.model

/**
 * Not a data class, so equality and toString come from Any, not from the fields.
 */
class VaccRecordHistoryObject(
    val id:String,
    val purchase_id:String,
    val animal_id: String,
    val users_id:String,
    val package_type_id:String,
    val package_id:String,
    val assign_to: String,
    val vaccination_id:String,
    val assign_date:String,
    val completed_date:String,
    val detail:String,
    val status:String,
    val created_on:String,
    val updated_on:String,
    val vt_staff:String,
    val vt_mobile:String,
    val vt_mobile_code:String,
    val vaccination_name:String,
    val package_name:String
) {

}
