/*
 * Holds a product's subtotal, tax and total as strings, each defaulting to "0".
 */
package com.it.livestoc.model

data class ProductCost(var product_sub_total: String = "0",
                       var product_tax_total: String = "0",
                       var product_total: String = "0")
