/*
 * Wraps a listing reply with a success flag, a mutable total, animal records and error strings.
 */
package com.it.livestoc.model

data class AnimalListingResponse(

    val success: Boolean,
    var total: Int,
    val data: ArrayList<AnimalListingData>,
    val error: List<String>
)
