/*
 * Mutable holder for two strings, a nullable count, several lists and an optional cost object,
 * each defaulting to empty, zero or null so it can be built without arguments.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * As a data class, equals, hashCode and copy use every property here, and copy shares the same
 * list instances.
 */
data class ShoppingCartData(
    var wishlist: String = "",
    var cart: String = "",
    var count:Int? = 0,
    var banner: ArrayList<CommonBannerObject> = ArrayList(),
    var category: ArrayList<ShoppingCatModel> = ArrayList(),
    var data: ArrayList<ShoppingCartModel> = ArrayList(),
    var product_cost: ProductCost? = null,
    var myOrderList: ArrayList<MyOrderShoppingJson> = ArrayList(),
    var product: ArrayList<ProdutcModel>? = ArrayList(),
)
