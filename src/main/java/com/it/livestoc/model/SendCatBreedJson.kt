/*
 * Pairs a category id with a breed id.
 */
package com.it.livestoc.model

data class SendCatBreedJson(
        var category_id:String,
        var breed_id:String,

) {
    /**
     * category and breed sit outside the constructor, so the data class's equals, hashCode and
     * toString ignore them.
     */
    var category:String=""
    var breed:String=""
}
