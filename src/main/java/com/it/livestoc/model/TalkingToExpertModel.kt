/*
 * Plain class, not a data class, so equality is by reference; the defaults allow construction with
 * no arguments, leaving image at -1.
 */
package com.it.livestoc.model

class TalkingToExpertModel(
    var title : String = "",
    var description : String = "",
    var image : Int = -1)
