/*
 * Declares two abstract callbacks and, unlike its neighbours, does not extend BaseView.
 */
package com.it.livestoc.views

interface SheepGoatView {
    fun addMaleFemale(addMale: Boolean)
    fun openBreed(type: Int, position: Int, count: Int)
}
