/*
 * Pairs an animal id with an integer position and a status string.
 */
package com.it.livestoc.model

data class AnimalFeature(val animal_Id: String, val pos:Int, val status: String)
