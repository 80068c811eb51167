/*
 * Holds one vaccination record whose string fields all default, so any argument may be omitted.
 */
package com.it.livestoc.model

/**
 * As a plain class, instances compare by identity, not by field values.
 */
class AnimalVaccination(
    val vaccination_id: String = "",
    val animal_vaccination_id: String = "",
    val name: String = "",
    val type: String = "",
    val vaccination_date: String = "",
    val request_status: String = "",
    val vaccination_status: String = "",
    val created_on: String = ""
)
