/*
 * Wraps the package list with a success flag and error messages.
 */
package com.it.livestoc.model

data class BuyPackagesResponse(
    val success: Boolean,
    val error: List<String>,
    var data: ArrayList<BuyPackagesObject>
)
