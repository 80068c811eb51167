/*
 * Holds one pharmacy item; every field has a default, so it can be built with no arguments.
 */
package com.it.livestoc.model

data class GetPharmacyObject(

    var id : String? ="",
    var name : String? ="",
    var size : String? ="",
    var price : String? ="",
    var type : String? ="",
    var isactive : String? ="",
    var composition : String? ="",
    var vaccination_date:String ="",
    var vaccination_status:String ="",
    var is_selected : Boolean = false
)
