/*
 * Logs a user in with a mobile code, mobile number and passcode over the network and reports the
 * result to an attached PasscodeLoginiView. attachView must come before loginUsingPasscode,
 * because the view is cast to Context for the connectivity check and the offline message. The
 * request runs on the io scheduler and is answered on the main thread, where mView is null-checked
 * or called with ?. because detachView can clear it while the request is in flight.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.PasscodeLoginPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.PasscodeLoginiView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class PasscodeLoginPresenterImp: PasscodeLoginPresenter<PasscodeLoginiView> {
    var mView: PasscodeLoginiView? = null

    override fun loginUsingPasscode(mobileCode: String, mobileNumber: String, passcode: String) {
        if (isConnectedToInternet(mView as Context)){
            mView!!.showProgressDialog()
            val data = HashMap<String, String>()
            // The request keys are mobile, mobile_code and passcode, and all three values are sent
            // exactly as passed in.
            data["mobile"] = mobileNumber;data["mobile_code"] = mobileCode;data["passcode"] = passcode
            LiveStocApp.networkinig!!.passcodeLogin(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({response ->

                    if(mView != null) mView!!.hideProgressDialog()
                    LogPrint().e("signUp", "" + response)

                    if (response.success) {
                        mView?.passcodeResponse(response.data)
                    }else {
                        // A rejected login clears the entered code before the first error message
                        // is shown.
                        mView?.clearOtp()
                        mView?.showSnackBarMsg(response.error[0])
                    }
                }, {e ->
                    e.printStackTrace()
                    if(mView != null){
                        mView!!.showSnackBarMsg(e.message .toString())
                    }
                    mView?.hideProgressDialog()
                })
        }else{
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    override fun attachView(view: PasscodeLoginiView) {
        this.mView = view
    }

    override fun detachView() {
        this.mView = null
    }
}
