/*
 * Carries a shopping cart reply: a success flag, error text, categories, cart items, a cost
 * summary and a count.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * Every field has a default, so a no-argument instance has empty lists, an empty error, a null
 * product_cost and a count of 0.
 */
class ShoppingCartAllResponse(
    var success: Boolean = false,
    var error: String = "",
    var category: ArrayList<ShoppingCatModel> = arrayListOf(),
    var data: ArrayList<ShoppingCartModel> = arrayListOf(),
    var product_cost: ProductCost? = null,
    var count: Int? = 0
) {


}
