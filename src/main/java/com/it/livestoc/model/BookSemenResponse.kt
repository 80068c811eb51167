/*
 * Wraps the booking payload with a success flag and error text.
 */
package com.it.livestoc.model

data class BookSemenResponse(val success: Boolean, val error: String, var data: BookSemenData)
