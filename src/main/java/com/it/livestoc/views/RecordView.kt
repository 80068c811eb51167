/*
 * Adds to BaseView one callback taking a position and a title string.
 */
package com.it.livestoc.views

interface RecordView:BaseView {
    fun gotoScreen(position: Int, title: String)
}
