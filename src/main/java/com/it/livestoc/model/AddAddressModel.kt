/*
 * Mutable holder for address form values, built from a full name. Every other field starts as an
 * empty string and is set afterwards by assignment.
 */
package com.it.livestoc.model

class AddAddressModel(var full_name: String)
{
    var strFirstName = ""
    var strMobCode = ""
    var strMobile  = ""
    var strAddress1 = ""
    var strAddress2 = ""
    var strCity = ""

    var strDistric = ""
    var strDistric_id = ""

    var strPin = ""

    var strState = ""
    var strState_id = ""

    var st_address_type = ""
    var st_user_id = ""
    var st_country_id = ""
    var address_id = ""

    var str_lattitude = ""
    var str_longitude = ""

    var str_business_name = ""
    /**
     * This is the only field whose default is not empty.
     */
    var no_of_sample ="0"
    var animal_id =""
}
