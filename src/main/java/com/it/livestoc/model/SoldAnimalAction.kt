/*
 * Mutable record of a position, animal id, status and API-call flag, defaulting to -1, "-1", empty
 * and false.
 */
package com.it.livestoc.model

data class SoldAnimalAction(
    var pos : Int = -1,
    var animal_id: String = "-1",
    var status: String = "",
    var makeApiCall: Boolean = false
)
