/*
 * Fetches a user's requests through LiveStocApp.HPKD and passes them to an attached MyRequestView.
 * Both methods share one flow: a connectivity check that casts the view to a Context, a string-map
 * request on the IO scheduler, and main-thread callbacks that ignore a detached view. showLoader
 * controls more than the dialog here. When it is false, error and offline messages are suppressed
 * too, so the refresh is silent.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.MyRequestPresenter
import com.it.livestoc.views.MyRequestView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class MyRequestPresenterImp : MyRequestPresenter<MyRequestView> {

    /**
     * Must be set through attachView before any request; detachView clears it so that late
     * responses are dropped.
     */
    var mView: MyRequestView? = null

    override fun detachView() {
        mView = null
    }

    override fun attachView(view: MyRequestView) {
        mView = view
    }

    /**
     * Sends users_id alone, so the result depends only on the user; on success response.data goes
     * to settingRequestData.
     */
    override fun getRequest(users_id: String, type: String, temp: String, showLoader: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showLoader)
                mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["users_id"] = users_id
            LiveStocApp.HPKD!!.getRequestAll(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            mView!!.settingRequestData(response.data)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    // hideProgressDialog is called even when no dialog was opened, and the failure
                    // message is shown only when showLoader is true.
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        if(showLoader)
                        mView!!.showError(throwable.localizedMessage)
                    }
                })
        } else {
            // With no connection and showLoader false, the call ends with no feedback at all.
            if(mView!=null && showLoader)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Follows the same flow as getRequest, but request_type is sent as req_type and the data goes
     * to setRequestData. For example, users_id "5" with request_type "2" sends both keys.
     */
    override fun getAIRequest(users_id: String, request_type: String, temp: String, showLoader: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showLoader)
                mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["users_id"] = users_id
            map["req_type"] = request_type
            LiveStocApp.HPKD!!.getAiRequestAll(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            mView!!.setRequestData(response.data)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        if(showLoader)
                        mView!!.showError(throwable.localizedMessage)
                    }
                })
        } else {
            if(mView!=null && showLoader)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }
}
