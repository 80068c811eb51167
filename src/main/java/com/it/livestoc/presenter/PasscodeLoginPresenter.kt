/*
 * Contract for a PasscodeLoginiView presenter that logs in with a mobile code, a number and a
 * passcode.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.PasscodeLoginiView

interface PasscodeLoginPresenter<V : PasscodeLoginiView> : BasePresenter<V> {
    fun loginUsingPasscode(mobileCode: String, mobileNumber: String, passcode: String)
}
