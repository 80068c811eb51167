/*
 * Holds one bull filter entry whose text form labels it by bull_id.
 */
package com.it.livestoc.model

import com.it.livestoc.isStringEmpty

data class BullFilterModel(
    var id: String = "",
    var bull_id: String = "",
    var group_name: String = ""

) {
    override fun toString(): String {
        // An empty group_name gives the bare bull_id; otherwise, e.g., "7(A)".
        return if (isStringEmpty(group_name)) {
            bull_id
        } else {
            "$bull_id($group_name)"
        }
    }}
