/*
 * Common feedback callbacks that every view above extends; all are abstract except
 * showUpgradeDialog, which defaults to nothing.
 */
package com.it.livestoc.views

interface BaseView {
    fun showProgressDialog()
    fun showProgressDialog(msg : String)
    fun hideProgressDialog()
    fun showError(error: String?)
    fun showMessage(srtResId: Int)
    fun showMessage(message: String)
    fun showError(stringResId: Int)
    fun showSignUpDialog()
    fun showUpgradeDialog() {}
}
