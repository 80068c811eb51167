/*
 * Pairs an animal id with a status string; both fields are required and read-only.
 */
package com.it.livestoc.model

data class FavAnimalEvent(
    val animalId: String,
    val status: String
)
