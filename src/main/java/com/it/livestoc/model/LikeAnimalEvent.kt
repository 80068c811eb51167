/*
 * Holds an animal id and a status string. It is not a data class, so two instances are equal only
 * if they are the same object.
 */
package com.it.livestoc.model

class LikeAnimalEvent(val animalId: String, val status: String) {
}
