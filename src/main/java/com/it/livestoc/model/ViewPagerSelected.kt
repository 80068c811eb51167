/*
 * Holds one view pager position, which starts at zero unless set.
 */
package com.it.livestoc.model

data class ViewPagerSelected(
    var pos:Int = 0
)
