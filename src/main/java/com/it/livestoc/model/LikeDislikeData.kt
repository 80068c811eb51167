/*
 * Data class with a required count string; id defaults to empty, and pos and status default to -1.
 */
package com.it.livestoc.model

data class LikeDislikeData(val count:String, var id:String="",var pos:Int=-1, var status:Int=-1) {
}
