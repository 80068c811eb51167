/*
 * Holds one featured semen record as ten mutable, non-null String fields.
 */
package com.it.livestoc.model

/**
 * No field has a default, so every value must be passed when constructing.
 */
public data class FeaturedSemenModel(
    var id: String,
    var category_id: String,
    var name: String,
    var bull_no: String,
    var bread: String,
    var company: String,
    var dob: String,
    var dam_yield: String,
    var image: String,
    var link: String
)
