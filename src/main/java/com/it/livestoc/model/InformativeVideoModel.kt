/*
 * Holds one video entry; only featured_video_id counts in equals and hashCode, since the other
 * fields sit in the body.
 */
package com.it.livestoc.model

data class InformativeVideoModel(
    var featured_video_id: String
) {
    var title: String=""
    var video: String=""
    var price: String=""
    var link: String=""
    var isactivated: String=""
    var created_on: String=""
    var updated_on: String=""
    var video_thumb: String=""


}
