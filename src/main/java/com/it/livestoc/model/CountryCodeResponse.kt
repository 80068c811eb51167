/*
 * Pairs a success flag with the list of country code entries.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class CountryCodeResponse(
    val success: Boolean,
    val data: ArrayList<CountryCodeData>
)
