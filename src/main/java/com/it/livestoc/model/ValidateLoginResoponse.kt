/*
 * Wraps a login reply: a success flag, the non-null ValidateLoginObject payload, and a list of
 * error messages.
 */
package com.it.livestoc.model

data class ValidateLoginResoponse(
        val success: Boolean,
        val data: ValidateLoginObject,
        val error: List<String>
)
