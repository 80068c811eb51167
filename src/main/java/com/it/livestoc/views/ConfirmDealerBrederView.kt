/*
 * Adds one callback to BaseView, withoutPayPremium, which takes a message string.
 */
package com.it.livestoc.views

interface ConfirmDealerBrederView : BaseView {
    fun withoutPayPremium(msg:String)
}
