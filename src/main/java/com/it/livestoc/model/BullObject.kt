/*
 * Holds one bull record as mutable properties: text fields that start as empty strings, an integer
 * stock count that starts at zero, and a list of championship image entries.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * Only id is in the primary constructor, so the generated equals, hashCode, toString and copy use
 * id alone: two objects with the same id but different fields compare equal, and copy returns
 * every other field to its default.
 */
data class BullObject(var id:String) {
    var addStock:Int=0
    var bull_no:String=""
    var bull_id:String=""
    var dob:String=""
    var sire_no:String=""
    var dam_no:String=""
    var rest_stock:String=""
    var lat_yield:String=""
    var daughter_yield:String=""
    var total_milk_fat:String=""
    var sires_breed:String=""
    var dams_breed:String=""
    var total_milk_proteen:String=""
    var avg_milk_proteen:String=""
    var rating:String=""
    var description:String=""
    var lact_no:String=""
    var bull_source:String=""
    var category:String=""
    var bread:String=""
    var seman_category:String=""
    var image:String=""
    var registration_certificate:String=""
    /**
     * Each instance gets its own new empty list.
     */
    var championship_images=ArrayList<String>()
    var progini_record:String=""
    var other_document:String=""
    var price:String=""
    var ai_price:String=""
    var distributor_price:String=""
    var semen_type:String=""
    var vt_ai_price:String=""
    var bull_name:String=""
    var bull_cat_name:String=""
    var bull_bread_name:String=""
    var sire_bread_name:String=""
    var dams_bread_name:String=""
    var bull_image:String=""
    var semen_bank_name:String=""
    var strow_count:String=""
    var video:String=""
    var ispremium:String=""
    var for_which:String=""

}
