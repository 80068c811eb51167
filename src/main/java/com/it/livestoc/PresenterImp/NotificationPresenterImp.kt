/*
 * Fetches the user's notifications over the network and passes the outcome to an attached
 * NotificationView. attachView must be called first, because getMyNotification casts the view to
 * Context to check connectivity and to read string resources. The request runs on the io scheduler
 * and its result is handled on the Android main thread, where the loader and shimmer are hidden
 * and the view gets either the list or the first error. Each callback checks mView for null, since
 * detachView may clear it before the response arrives.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.NotificationPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.NotificationView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class NotificationPresenterImp : NotificationPresenter<NotificationView> {

    var mView: NotificationView? = null

    override fun attachView(view: NotificationView) {
        this.mView = view
    }

    override fun detachView() {
        this.mView = null
    }

    override fun getMyNotification(users_id: String,showLoader:Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader)
            mView!!.showProgressDialog()
            val data = HashMap<String,String>()
            // users_id goes into the request only when isStringEmpty reports it as not empty;
            // otherwise the map is sent with no keys.
            if(!users_id.isStringEmpty())
            data["users_id"] = users_id

            LiveStocApp.networkinig!!.getNotification(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe({ response ->
                    if (mView != null) {
                        // The loader is hidden only if this call showed it, but the shimmer is
                        // hidden on every outcome.
                        if (showLoader)
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e(
                            "state",
                            "" + response
                        )
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            val data  = response.data
                            mView!!.settListData(data)
                        } else {
                            mView!!.showError(response.error[0])
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }
                })
        } else {
            // When offline, no request is made; the shimmer is hidden and the network message is
            // shown instead.
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }

        }
    }
}
