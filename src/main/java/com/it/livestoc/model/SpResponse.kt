/*
 * Response holding a success flag, an SpModel payload and error text; only msg can be reassigned.
 */
package com.it.livestoc.model

data class SpResponse(
    val success: Boolean,
    val data: SpModel,
    val error: String,
    var msg: String
)
