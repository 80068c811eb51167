/*
 * Banner record; only banners_id is part of equals, hashCode and toString, not the body fields.
 */
package com.it.livestoc.model

data class DashBoardBannerObject(
    var banners_id: String
) {
    var title: String = ""
    var image : String = ""
    var link : String = ""
    var isactivated: String = ""
    var created_on: String = ""
}
