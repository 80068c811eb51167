/*
 * Adds only a message display callback to BaseView.
 */
package com.it.livestoc.views

interface HaveReferCodeView : BaseView {
    fun showSnackBarMsg(data: String)
}
