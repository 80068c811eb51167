/*
 * Holds one request record as mutable properties: the animal data, the assigned vt_id details,
 * semen and price fields, and a latitude and langitude pair. The nullable semen, price, invoice,
 * straw image and log fields default to "", and each instance gets its own new empty animal_data
 * list.
 */
package com.it.livestoc.model

/**
 * As a plain class rather than a data class, it compares by identity and has no generated copy or
 * toString.
 */
class AIRequestModel(
     var id: String , //request id
     var users_id: String ,
     var animal_id: String ,
     var treat_type: String ,
     var vt_id: String ,
     var register_status: String ,
     var vacc_id: String ,
     var status: String ,
     var request_type: String ,
     var address: String ,
     var vt_type: String ,
     var animal_simtoms: String ,
     var symptoms_image: String ,
     var latitude: Double ,
     var langitude: Double ,
     var otp: String ,
     var date: String ,
     var time: String ,
     var created_on: String ,
     var animal_data: ArrayList<AIRequestAnimalModel> = ArrayList(),
     var vt_name: String ,
     var vt_mobile: String ,
     var vt_image: String ,
     var seman_bread_name: String? = "" ,
     var seman_category: String? = "" ,
     var seman_price: String? = "" ,
     var seman_groups: String? = "" ,
     var semen_tag_no:  String? = "" ,
     var vt_price:  String? = "" ,
     var animal_count: String ,
     var invoice:  String? = "",
     var straw_image:  String? = "",
    var log_id:  String? = "",
)
