/*
 * Holds one event record, with its counts and contact details all stored as String values.
 */
package com.it.livestoc.model

/**
 * The ten val fields must be passed in; the ten var fields default to "", except event_total_views
 * and like_user, which start as "0".
 */
data class EventObject(
    val event_id : String,
    val title : String,
    val category_id : String,
    val sub_texts : String,
    val images : String,
    val created_by_id : String,
    val author_name : String,
    val created_on : String,
    val image : String,
    val image_thumb : String,
    var texts : String = "",
    var event_total_views : String = "0",
    var event_total_like : String = "",
    var event_total_fav : String = "",
    var interst_user : String = "",
    var like_user : String = "0",
    var event_date : String = "",
    var phon_no : String = "",
    var email : String = "",
    var event_image : String = ""
)
