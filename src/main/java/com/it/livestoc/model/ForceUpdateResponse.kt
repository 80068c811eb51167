/*
 * Immutable version-check result; force_update is a string, not a boolean.
 */
package com.it.livestoc.model

data class ForceUpdateResponse(
    val version: String ,
    val force_update: String ,
    val notes: String,
    val doctor_contact_no: String
)
