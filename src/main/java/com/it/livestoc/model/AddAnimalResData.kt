/*
 * Record of one animal's details, with every value kept as a string. Only animal_id is var and can
 * be reassigned after construction, while equality and copy come from the data class.
 */
package com.it.livestoc.model

data class AddAnimalResData(
    val users_id: String,
    val category_id: String,
    val breed_id: String,
    var animal_id: String,
    val animal_purpose: String,
    val tag_no: String,
    val fullname: String,
    val gender: String,
    val lactation: String,
    val last_calving_occured: String,
    val milking_status: String,
    val peak_milk_yield: String,
    val sex_of_calf: String,
    val calf_status: String,
    val inter_calving_period: String,
    val is_pregnant: String,
    val method_of_conception: String,
    val created_on: String
)
