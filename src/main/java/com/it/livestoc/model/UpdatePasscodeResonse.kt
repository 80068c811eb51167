/*
 * Response carrying only a success flag and a list of error strings.
 */
package com.it.livestoc.model

data class UpdatePasscodeResonse(
    val success: Boolean,
    val error: List<String>
)
