/*
 * Wraps a signup reply: a success flag, the user data and error messages.
 */
package com.it.livestoc.model

data class InitialSignupResponse(
    val success: Boolean,
    val data: InitialSignupObject,
    val error: List<String>
)
