/*
 * Carries mating charges, certificate and vaccination report, coordinates, address, aninal_Id and
 * award as strings that default to empty.
 */
package com.it.livestoc.model

data class DogMatingSendParam(
    var mating_charges: String = "",
    var awb_certificate: String = "",
    var vaccination_report: String = "",
    var latitude: String = "",
    var longitude: String = "",
    var address: String = "",
    var aninal_Id: String = "",
    var champions_award: String = ""
)
