package com.it.livestoc.model

/**
 * One entry of the country-code list. The defaults give Gson a no-arg constructor.
 */
data class CountryCodeData(
    var mobile_code: String = "",
    var name: String = "",
    var country_id: String = ""
)
