/*
 * Holds a breed's animal count and selection flag.
 */
package com.it.livestoc.model

/**
 * selected has no default, so every caller must pass it.
 */
data class MaleFemaleModel(
    var count:Int = 0,
    var breed:String = "",
    var breed_id:String = "",
    var selected:Boolean
)
