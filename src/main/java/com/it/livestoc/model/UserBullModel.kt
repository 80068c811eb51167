/*
 * Holds a bull record's contact, yield, semen and document fields as mutable Strings that default
 * to empty, plus a mutable list of championship image strings.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * As a data class it gets equals, hashCode, toString and copy built from every property. Copy is
 * shallow, so a copied instance shares the same championship_images list unless a new list is
 * passed in.
 */
data class UserBullModel(
    var contact_name :String="",
    var contact_number: String="",
    var address: String="",
    var lat_yield:String="",
    var lact_no: String="",
    var semen_price: String="",
    var progini_test:String="",
    var is_certified:String="",
    var is_imported: String="",
    var total_milk_fat: String="",
    var star_cat:String="",
    var semen_type:String="",
    var total_milk_proteen: String="",
    var avg_milk_proteen:String="",
    var milk_type:String="",
    var brochure: String="",
    var bull_description: String="",
    var registration_certificate: String="",
    var progini_record: String="",
    var other_document: String="",
    var bull_video:String="",
    var daughter_yield: String="",
    var championship_images:ArrayList<String> = ArrayList(),

    )
