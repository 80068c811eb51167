/*
 * Carries a success flag, message and error text; only flag, count and show_detail have defaults,
 * so the other three must always be given.
 */
package com.it.livestoc.model

data class CommonResponse(
    val success: Boolean,
    val msg: String,
    val flag: String="0",
    val count: String="",
    val show_detail: String="",
    val error: String
)
