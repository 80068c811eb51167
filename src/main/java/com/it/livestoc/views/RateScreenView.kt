/*
 * Adds to BaseView a single callback that receives a message string.
 */
package com.it.livestoc.views

interface RateScreenView:BaseView {
    fun ratingSuccess(msg: String)
}
