/*
 * A generic response wrapper; every field has a default, so it can be built with no arguments.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class CommonModelResponse<T>(
        val success : Boolean = false,
        var data : ArrayList<T> = ArrayList(),
        val msg : String = "",
        val error : String = "",
        val flag : String = "0",
        val distance:String = "20",

        var product_cost : ProductCost? = null,

        val count : String = "10"
)
