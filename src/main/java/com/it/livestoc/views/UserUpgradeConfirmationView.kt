/*
 * Callbacks for button text and snackbar messages, plus two message hooks whose empty defaults
 * make them optional.
 */
package com.it.livestoc.views

interface UserUpgradeConfirmationView : BaseView {
    fun changeButtonText(name: String)
    fun showSnackBarMsg(data: String)
    fun requestSubmitted(msg: String) {}
    fun successMessage(msg: String) {}
}
