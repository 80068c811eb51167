/*
 * Wraps a cart reply: a success flag, an error text and an optional ShoppingCartData payload.
 */
package com.it.livestoc.model

data class ShoppingCartResponse(var success: Boolean = false, var error: String = "", var data: ShoppingCartData? = null){

}
