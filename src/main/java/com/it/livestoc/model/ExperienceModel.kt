/*
 * Holds year, organization, designation and a from/to date pair, all mutable and defaulting to "".
 */
package com.it.livestoc.model

data class ExperienceModel(
    var year : String = "",
    var organization : String = "",
    var designation : String = "",
    var from_date : String = "",
    var to_date : String = ""
)
