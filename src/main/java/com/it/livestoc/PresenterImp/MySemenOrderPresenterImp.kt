/*
 * Fetches a user's semen orders and hands the result, or an error message, to the attached view.
 * attachView must come before getMySemenOrder, because the view doubles as the Context for the
 * network check. The request runs on an IO thread and its result arrives on the main thread.
 * detachView clears the view so that results arriving later are dropped.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.MySemenOrderPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.MySemenOrderView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class MySemenOrderPresenterImp : MySemenOrderPresenter<MySemenOrderView> {
    var mView: MySemenOrderView? = null

    override fun attachView(view: MySemenOrderView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun getMySemenOrder(users_id: String,showLoader:Boolean) {
        // The view must be attached and be a Context here, or this cast throws before any request
        // is made.
        if (isConnectedToInternet(mView as Context)) {
            if(showLoader) mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            // A blank users_id leaves the map empty, so the request carries no users_id key.
            if(!isStringEmpty(users_id)) map["users_id"] = users_id
            LiveStocApp.HPKD!!.getMySemenOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    Consumer { response ->
                        if (mView != null) {
                            if(showLoader) mView!!.hideProgressDialog()
                            LogPrint().e("state", response.toString() + "")
                            Log.e("jsonObject", Gson().toJson(response).toString() + "")
                            if (response.success)
                                mView!!.settListData(response.data, -1)
                            else mView!!.showError(response.error)
                        }

                    }, Consumer { e ->
                        e.printStackTrace()
                        // The progress dialog is hidden here even when showLoader was false.
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.localizedMessage)
                        }

                    })
        } else if (mView != null) {
            mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

        }
    }
}
