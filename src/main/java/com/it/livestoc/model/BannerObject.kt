/*
 * Holds one banner; only created_on and description count in equals, hashCode and copy.
 */
package com.it.livestoc.model

data class BannerObject(
    var created_on: String,
    var description: ArrayList<DescriptionObject> = ArrayList()
){
    var intro_banners_id = ""
    var image = ""
    var title = ""
    var active_status = ""
}
