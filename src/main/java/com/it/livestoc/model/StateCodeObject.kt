/*
 * Read-only state fields plus a mutable isSelected flag, which equality also compares, so toggling
 * it changes equals results.
 */
package com.it.livestoc.model

data class StateCodeObject(
    val zone_id: String,
    val country_id: String,
    val name: String,
    val code: String,
    val status: String,
    var isSelected: Boolean
)
