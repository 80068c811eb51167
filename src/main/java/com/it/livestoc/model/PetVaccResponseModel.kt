/*
 * Holds one pet vaccination record: doctor, package and price, invoice, status and its list of
 * vaccine details.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * All fields have defaults, so it builds with no arguments; treat_type alone is non-nullable and
 * vaccination starts as an empty list.
 */
data class PetVaccResponseModel(var id: String ?= "",
                                var created_on: String ?= "" ,
                                var log_id: String ?= "" ,
                                var vt_id: String ?= "" ,
                                var doctor_name: String ?= "" ,
                                var doctor_mobile: String ?= "" ,
                                var package_name: String ?= "",
                                var treat_type: String = "" ,
                                var package_price: String ?= "" ,
        var invoice: String ?= "" ,
        var status: String ?= "" ,
        val vaccination: ArrayList<VaccDetail> = ArrayList())
