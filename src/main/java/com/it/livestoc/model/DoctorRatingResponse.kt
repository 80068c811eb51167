/*
 * Holds one doctor rating with its feedback and a full name, all as strings.
 */
package com.it.livestoc.model

/**
 * created_on has no default, so every construction must supply it.
 */
class DoctorRatingResponse(var doctor_id : String = "",
                           var users_id : String = "",
                           var rating : String = "",
                           var feedback : String = "",
                           var full_name : String = "",
                           var created_on : String)
