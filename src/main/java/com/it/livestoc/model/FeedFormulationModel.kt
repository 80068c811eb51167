/*
 * Holds one feed formulation record, with every field defaulting to empty.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * Omitting comp_data builds a fresh empty list per instance, but copy() shares the same list.
 */
public data class FeedFormulationModel(
    var id: String = "",
    var created_on: String = "",
    var section_name: String = "",
    var prop_price: String = "",
    var section_prop_name: String = "",
    var description: String = "",
    var comp_data: ArrayList<CompositionFeed> = ArrayList()
)
