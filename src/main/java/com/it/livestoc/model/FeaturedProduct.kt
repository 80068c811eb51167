/*
 * Describes a featured entry keyed by featured_video_id, with mutable string fields that start
 * empty.
 */
package com.it.livestoc.model

data class FeaturedProduct(
    var featured_video_id: String
){
    /**
     * These body properties are not in the constructor, so equals, hashCode, toString and copy
     * ignore them.
     */
    var product_id = ""
    var product_type = ""
    var category_id = ""
    var video = ""
    var title = ""
    var created_on = ""
    var product_thumb = ""
    var price = ""
    var link = ""
    var updated_on = ""
    var isactivated: String = ""
}
