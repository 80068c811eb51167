/*
 * Holds one news article as mutable strings; texts, link and the two like fields default when
 * omitted, and only link accepts null.
 */
package com.it.livestoc.model

data class NewsArticlesObject(
    var article_id : String,
    var title : String,
    var category_id : String,
    var sub_texts : String,
    var images : String,
    var created_by_id : String,
    var author_name : String,
    var created_on : String,
    var image : String,
    var image_thumb : String,
    var texts : String="",
    var link : String?="",
    var article_total_like : String="0",
    var like_user : String="0"
)
