/*
 * Holds six string fields, all empty by default; backticks let one property use the reserved name
 * yield.
 */
package com.it.livestoc.model

data class YieldSetter (

var `yield`: String = "",
var created_time: String = "",
var fat_snf: String = "",
var lactation_period: String = "",
var last_calving_date: String = "",
var video: String = ""

)
