/*
 * Job category with two subcategory lists; all fields, including isSelected, take part in
 * data-class equality.
 */
package com.it.livestoc.model

data class JobCategory(
    var id: String="",
    var category_name: String = "",
    var isactivated: String = "",
    var isSelected: Boolean = false,
    var subcate_data: ArrayList<JobSubCategory> = ArrayList(),
    var subcategory: ArrayList<JobSubCategory> = ArrayList()
)
