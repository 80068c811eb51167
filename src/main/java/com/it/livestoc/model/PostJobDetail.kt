/*
 * Holds job application fields around a resume path; other fields are set after construction, with
 * show_in_search starting at "1".
 */
package com.it.livestoc.model

data class PostJobDetail(var resume_path: String) {

    var selected_category: JobCategory?= null
    var preferred_language: String=""
    var current_salary: String=""
    var expected_salary: String=""
    var notice_period: String=""
    var show_in_search: String="1"
    var users_id: String="0"

}
