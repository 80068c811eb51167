/*
 * Wraps a list of EventObject records with a success flag and error strings.
 */
package com.it.livestoc.model

data class EventResponse(
    val success : Boolean,
    val data : ArrayList<EventObject>,
    val error: List<String>)
