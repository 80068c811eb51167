/*
 * Declares BaseView callbacks for an InitialSignupObject response, a message string and clearOtp.
 */
package com.it.livestoc.views

import com.it.livestoc.model.InitialSignupObject

interface PasscodeLoginiView:BaseView {

    fun passcodeResponse(data: InitialSignupObject)
    fun showSnackBarMsg(data: String)
    fun clearOtp()
}
