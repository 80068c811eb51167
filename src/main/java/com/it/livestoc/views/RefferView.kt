/*
 * Adds BaseView callbacks for a message and for a code paired with an earnings string.
 */
package com.it.livestoc.views

interface RefferView:BaseView {
    fun showSnackBarMsg(data: String)
    fun setReferCode(code: String, total_referral_earning: String)
}
