/*
 * Loads the user's purchase list through LiveStocApp.HPKD and passes it to an attached
 * MyPurchaseView. The view must be attached and must be a Context, since the connectivity check
 * casts it. Callbacks run on the main thread and skip the view once it is detached.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.MyPurchasePresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.MyPurchaseView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class MyPurchasePresenterImp : MyPurchasePresenter<MyPurchaseView>{

    var mView: MyPurchaseView? = null

    override fun attachView(view: MyPurchaseView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    /**
     * Only users_id goes into the request map. showProgress decides whether the dialog opens, yet
     * the dialog and shimmer are hidden on every response.
     */
    override fun fetchMyPurchaseList(userdID: String, type: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if(showProgress)
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["users_id"] = userdID
            LiveStocApp.HPKD!!.getMyPurchase(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            if (mView != null)
                            mView!!.settingList(response.data)
                        } else {
                            if (mView != null)
                                mView!!.showError(response.error)
                        }
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    // Failures only clear the loading indicators; unlike the success path, no
                    // error text reaches the view.
                    if (mView != null) {
                        mView!!.hideShimmer()
                        mView!!.hideProgressDialog()
                    }
                })
        } else {
            // Offline, the network message is shown but the shimmer is left as it is.
            if (mView != null)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }
}
