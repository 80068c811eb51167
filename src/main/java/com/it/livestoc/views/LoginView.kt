/*
 * Callbacks for login: otpSuccess and otpVerifyMsg messages, a new-user check, a signup redirect,
 * and state and district lists, the district one defaulting to a no-op.
 */
package com.it.livestoc.views

import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.ValidateLoginObject

import java.util.ArrayList

interface LoginView : BaseView {
    fun otpSuccess(data : String)
    fun openSignupScreen(msg: String)
    fun checkUserIsNew(data:ValidateLoginObject)
    fun openStateDialog(dataList: ArrayList<StateCodeObject>)
    fun setStateList(dataList: ArrayList<StateCodeObject>)
    fun otpVerifyMsg(data: String)
    fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean) {}
}
