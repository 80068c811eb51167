/*
 * Screen callbacks that receive three purchase identifiers, snackbar text and request-sent
 * messages.
 */
package com.it.livestoc.views

interface SoConfirmationView : BaseView {
    fun showSnackBarMsg(data : String)
    fun getPurchaseId(id: String,orderId : String,razorpayOrderId:String)
    fun requestCodSent(msg : String)
}
