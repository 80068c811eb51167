/*
 * Wraps one purchase record with a success flag and a list of error messages.
 */
package com.it.livestoc.model

data class GetPurchaseIdResponse(
    val success: Boolean,
    val data: GetPurchaseIdObject,
    val error: List<String>
)
