/*
 * Holds one cart product as string fields, each defaulted so an instance can be built with no
 * arguments; being a data class, equality and copy compare every constructor field, product_images
 * included.
 */
package com.it.livestoc.model

/**
 * Prices and counts stay strings that callers must parse; cart_qty and product_user_like default
 * to "0", and every other field defaults to an empty string or empty list.
 */
data class ShoppingCartModel (var id: String? ="", var name: String? ="", var user: String? ="" ,
                              var brand: String? ="", var category: String? ="" ,
                              var section: String? ="", var unit: String? ="",
                              var shor_desc: String? ="", var long_desc: String? ="", var other_desc: String? ="",
                              var images: String? ="",
                              var product_images: ArrayList<String> = ArrayList(),
                              var vedio: String? ="",
                              var mrp: String? ="", var sale_price: String? = "",
                              var vt_sale_price: String? = "", var product_id: String? ="",
                              var product_rating : String = "", var product_review: String = "",
                              var pack_name: String = "", var ispremium: String = "",
                              var cart_qty: String? = "0", var pack_id: String = "",
                              var product_user_like: String = "0",
                              var product_user_cart: String = "")
