/*
 * Carries a breed list reply with success flag and error strings.
 */
package com.it.livestoc.model

data class BreedResponse(
		val success: Boolean,
		val data: ArrayList<BreedObject>,
		val error: List<String>
)
