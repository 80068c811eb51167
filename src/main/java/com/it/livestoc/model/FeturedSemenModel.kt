/*
 * Models a featured video entry in which only featured_video_id is a constructor parameter.
 */
package com.it.livestoc.model

data class FeturedSemenModel(
    var featured_video_id :String
){
    /**
     * Body properties default to empty strings and are left out of the generated equals, hashCode,
     * toString and copy.
     */
    var title : String = ""
    var video : String = ""
    var price : String = ""
    var link : String = ""
    var isactivated : String = ""
    var created_on : String = ""
    var updated_on : String = ""
    var video_thumb : String = ""
}
