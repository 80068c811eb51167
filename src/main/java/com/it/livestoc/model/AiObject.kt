/*
 * Holds one user's details as strings; only mobile and users_type can change after creation.
 */
package com.it.livestoc.model

data class AiObject (
    val username: String,
    val doctor_id: String,
    val state: String,
    val email: String,
    val image: String,
    var mobile: String,
    var users_type: String,
    val city: String
)
