/*
 * Holds profile and call-record details as mutable text, so fees, ratings, durations and dates
 * need parsing before any arithmetic or comparison.
 */
package com.it.livestoc.model

/**
 * Every field has a default, so a no-argument instance works; only call_time and
 * conversation_duration accept null, and rating starts at "0".
 */
data class CallingDocModel (
    var username: String = "",
    var consul_fee: String = "",
    var mobile: String = "",
    var mobile_code: String = "",
    var qualifi_name: String = "",
    var total_experience: String = "",
    var expertise_list: String = "",
    var is_consultation_on: String = "",
    var languages: String = "",
    var image: String = "",
    var qulifi_name: String = "",
    var doctor_id: String = "",
    var rating: String = "0",
    var institute: String = "",
    var call_date: String = "",
    var call_direction: String = "",
    var customer_number: String = "",
    var call_duration: String = "",
    var call_status: String = "",
    var chat_status: String = "",
    var call_time: String ? = "",
    var conversation_duration: String? = ""
        )
