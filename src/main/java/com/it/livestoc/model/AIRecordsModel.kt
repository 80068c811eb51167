/*
 * Holds one record linking an invoice and date to a doctor and a bull.
 */
package com.it.livestoc.model

/**
 * Every property defaults to empty, so a no-argument instance is possible.
 */
data class AIRecordsModel(
    var id: String = "",
    var Invoice_id: String = "",
    var vt_id: String = "",
    var vacc_id: String = "",
    var date: String = "",
    var doctor_id: String = "",
    var doctor_name: String = "",
    var doctor_mobile: String = "",
    var doctor_image: String = "",
    var b_id: String = "",
    var bull_no: String = "",
    var bull_id: String = "",
    var bread_name: String = "",
    var bull_image: String = "",
    var groups_name: String = ""
)
