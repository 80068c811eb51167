/*
 * Callbacks for passcode setup: a generated passcode, a completed signup with its data, a sign-in
 * redirect and messages.
 */
package com.it.livestoc.views

import com.it.livestoc.model.InitialSignupObject

interface GeneratePasscodeView : BaseView {
    fun openSignIn(msg : String)
    fun showSnackBarMsg(data : String)
    fun passCodeGenerated()
    fun registeredSuccessfully(data: InitialSignupObject)

}
