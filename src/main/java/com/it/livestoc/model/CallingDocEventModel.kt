/*
 * Data class of six mutable string properties, each defaulted so it can be built without
 * arguments.
 */
package com.it.livestoc.model

data class CallingDocEventModel(
    var price_status: String = "",
    var language: String = "",
    var language_id: String = "",
    var expertise: String = "",
    var expertise_id: String = "",
    var speci_id: String = ""

)
