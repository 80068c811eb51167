/*
 * Pairs a required name and description with five mutable strings defaulting to empty.
 */
package com.it.livestoc.model

data class VaccDetail(val name: String, val description: String,var sub_request: String = "",
var treat_status: String = "",
var vacc_name: String = "",
var vacc_description: String = "",
var reschedule_date: String = "")
