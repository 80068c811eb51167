/*
 * Result holding a success flag and a list of error strings.
 */
package com.it.livestoc.model

data class AddAddressResponse(
    val success: Boolean,
    val error: List<String>
)
