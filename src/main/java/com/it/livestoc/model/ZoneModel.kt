/*
 * Only id is a constructor property, so only id takes part in equals, hashCode, copy and toString.
 */
package com.it.livestoc.model

data class ZoneModel(

    var id: String = ""

) {
    /**
     * These four start at preset values on every instance and copy resets them to those values.
     */
    var country_name: String = "India"
    var country_id: String = "99"
    var state_name: String = "Punjab"
    var state_id: String = "1500"

}
