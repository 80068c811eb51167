/*
 * Represents a job sub-category that holds child lists of the same type and a selection flag;
 * equality compares only id.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class JobSubCategory(var id: String) {
    var job_category_id: String = ""
    var sub_cat_name: String = ""
    var isactivated: String = ""
    var isSelected = false
    var other_name: String = ""
    var sub_sub_cat:ArrayList<JobSubCategory> = ArrayList()
    var sub_subcategory:ArrayList<JobSubCategory> = ArrayList()
}
