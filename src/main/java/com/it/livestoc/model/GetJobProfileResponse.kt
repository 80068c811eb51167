/*
 * Holds a doctor's job profile, and the data class constructor takes only id.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class GetJobProfileResponse(var id : String) {
    /**
     * These are body properties, so equals, hashCode, copy and toString ignore them.
     */
    var doctor_id = ""
    var users_type = ""
    var username = ""
    var email = ""
    var mobile = ""
    var address_full = ""
    var specialisation_list = ArrayList<SpecificationObejct>()
    var expertise_list = ""
    var doc_qualification = ArrayList<QualificationGetModel>()
    var job_profile = ArrayList<JobProfileObject>()
    var resume = ArrayList<ResumeData>()
}
