/*
 * Holds form values as strings, each defaulting to empty, so an instance can be built with no
 * arguments and filled in later.
 */
package com.it.livestoc.model

class AddbullModel(
    var animal_id: String="",
    var total_milk_proteen: String="",
    var avg_milk_proteen: String="",
    var semen_price: String="",
    var lat_yield: String="",
    var semen_type: String="",
    var progini_test: String="",
    var is_imported: String="",
    var is_certified: String="",
    var daughter_yield: String="",
    var star_cat: String=""

) {
    /**
     * Declared in the body rather than the constructor, so it can only be set after construction.
     */
    var total_milk_fat: String = ""
}
