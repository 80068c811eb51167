/*
 * Holds an award's name, organizer, date, and an optional image path or file.
 */
package com.it.livestoc.adapter

import java.io.File

data class AwardDetailModel (
    var award_name:String="",
    var event_organized_by:String="",
    var date:String="",
    var image_path:String?="",
    var image_file: File? = null
)
