/*
 * Holds a feed composition's name, unit and rate as text.
 */
package com.it.livestoc.model

data class CompositionFeed(
    var composition_name:String="",
    var composition_unit:String="",
    var feed_composition_rate:String=""

)
