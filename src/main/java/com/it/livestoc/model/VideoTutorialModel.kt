/*
 * Holds one video tutorial record as a mutable value object whose fields are all strings, each
 * defaulting to an empty string.
 */
package com.it.livestoc.model

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor; only mrp
 * and number_of_videos accept null, and data-class equality compares all twenty-eight fields.
 */
data class VideoTutorialModel (
 var video_id : String = "",
 var title : String = "",
 var video : String = "",
 var video_thumb : String = "",
 var price : String = "",
 var mrp : String? = "",
 var link : String = "",
 var user_id : String = "",
 var isactivated : String = "",
 var user_type : String = "",
 var created_on : String = "",
 var updated_on : String = "",
 var qualifications : String = "",
 var institute : String = "",
 var submittedby : String = "",
 var start_date : String = "",
 var category : String = "",
 var subject : String = "",
 var number_of_videos : String? = "",
 var description : String = "",
 var video_flag_type : String = "",
 var showto : String = "",
 var sublanguage : String = "",
 var users_video_group_number : String = "",
 var video_like : String = "",
 var video_rating : String = "",
 var interest_in : String = "",
 var comment_count : String = ""
)
