/*
 * Carries one animal's details, with nullable text fields and a non-null image list.
 */
package com.it.livestoc.model

/**
 * Plain class, so equality is by reference.
 */
class AIRequestAnimalModel(
    var animal_name: String? = "",
    var gender: String? = "",
    var animal_category: String? = "",
    var animal_breed: String? = "",
    var animal_id: String? = "",
    var animal_dob: String? = "",
    var animal_image: ArrayList<String> = ArrayList()
)
