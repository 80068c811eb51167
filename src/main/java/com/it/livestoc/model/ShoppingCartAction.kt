/*
 * Ties an action string to a cart item.
 */
package com.it.livestoc.model

/**
 * pos defaults to -1 when no position is given.
 */
data class ShoppingCartAction(
    var action: String,
    var model: ShoppingCartModel,
    var pos: Int = -1
)
