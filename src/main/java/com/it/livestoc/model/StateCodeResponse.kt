/*
 * Response with a success flag, a mutable ArrayList of StateCodeObject entries and an error string
 * list.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class StateCodeResponse(
    val success: Boolean,
    val `data`: ArrayList<StateCodeObject>,
    val error: List<String>
)
