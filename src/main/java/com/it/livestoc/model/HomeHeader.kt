/*
 * Holds a header title plus three Boolean flags, all mutable.
 */
package com.it.livestoc.model

data class HomeHeader(
    var title: String,
    var showCenterDialog: Boolean,
    var showTitle: Boolean,
    var showLeftIcon: Boolean,
)
