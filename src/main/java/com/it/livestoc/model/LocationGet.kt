/*
 * Mutable location holder; only lat, longi and address take part in equals, hashCode, toString and
 * copy.
 */
package com.it.livestoc.model

data class LocationGet(var lat:String="",var longi:String="",var address:String="") {
    /**
     * Body properties start empty and are not carried over by copy().
     */
    var latitute: String = ""
    var langitute: String = ""
}
