/*
 * Holds a job profile: chosen categories, salary, notice and preferred cities.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * Equality, hashCode and copy use only id; the body fields are ignored.
 */
data class JobProfileObject(
    var id: String
)
{
    var category = ArrayList<JobCategory>()
    var sub_category = ""
    var sub_subcategory = ""
    var salary = ""
    var expected_salary = ""
    var notice = ""
    var others = ""
    var show_in_job = ""
    var date = ""
    var prefered_location = ArrayList<CityModel>()
}
