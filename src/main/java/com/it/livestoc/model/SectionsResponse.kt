/*
 * Response with status, messages, a price string and a list of sections.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * As a data class, equality and hashing compare only id, not the body properties.
 */
data class SectionsResponse(
    var id: String
) {
    var success: Boolean = false
        private set
    val msg: String = ""
    val error: String = ""
    var doc_treat_price: String = ""
    var data = ArrayList<SectionsObject>()

}
