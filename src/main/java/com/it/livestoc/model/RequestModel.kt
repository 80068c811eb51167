/*
 * Holds one request record as flat string fields covering the animal and treatment details,
 * location, date and time, and the assigned doctor's contact details.
 */
package com.it.livestoc.model

/**
 * Every property is a mutable string that defaults to empty, so the class can be built with no
 * arguments and filled in afterwards.
 */
data class RequestModel(
    var id: String="",
    var users_id: String="",
    var animal_id: String="",
    var treat_type: String="",
    var vt_id: String="",
    var register_status: String="",
    var vacc_id: String="",
    var status: String="",
    var address: String="",
    var vt_type: String="",
    var animal_simtoms: String="",
    var symptoms_image: String="",
    var latitude: String="",
    var langitude: String="",
    var otp: String="",
    var date: String="",
    var time: String="",
    var doctor_name: String="",
    var image: String="",
    var doctor_mobile: String="",
    var doctor_email: String="",
    var doctor_address: String="",
    var created_on: String="",
)
