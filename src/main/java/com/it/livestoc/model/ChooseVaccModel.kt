/*
 * An immutable vaccination entry whose every field, including price, special_price, dates,
 * sort_order and is_package, is held as a String.
 */
package com.it.livestoc.model

data class ChooseVaccModel(
    val vaccination_id:String,
    val category_id:String,
    val doctor_service_id:String,
    val name:String,
    val description:String,
    val short_desc:String,
    val image:String,
    val price:String,
    val status:String,
    val date_added:String,
    val date_modified:String,
    val special_price:String,
    val sort_order:String,
    val is_package:String,
    val features:String

)
