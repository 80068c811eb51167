/*
 * Carries one job search result as flat strings, with category and location as single values, plus
 * the user's contact details, image and resume.
 */
package com.it.livestoc.model

data class JobSearchResultObject(
    var users_id: String,
    var category: String,
    var salary: String,
    var expected_salary: String,
    var notice: String,
    var sub_category:String,
    var sub_subcategory:String,
    var prefered_location:String,
    var username:String,
    var mobile:String,
    var fullname: String,
    var image:String,
    var resume :String
)
