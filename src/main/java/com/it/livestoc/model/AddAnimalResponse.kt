/*
 * Result pairing a success flag with one AddAnimalResData record and error strings.
 */
package com.it.livestoc.model

data class AddAnimalResponse(
    val success: Boolean,
    val data: AddAnimalResData,
    val error: List<String>
)
