/*
 * Loads the semen stock list for a user and moves the attached view through its loading, result
 * and error states. The view is held between attachView and detachView. fetchingList sends the
 * request on the io scheduler and delivers the outcome on the main thread. Each callback checks
 * that the view is still attached before touching it, because it may have detached while the
 * request was running.
 */
package com.it.livestoc.PresenterImp

import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.SemenStockPresenter
import com.it.livestoc.views.SemenStockView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class SemenStockPresenterImp : SemenStockPresenter<SemenStockView> {

    var mView: SemenStockView? = null
    override fun attachView(view: SemenStockView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun fetchingList(users_id: String, user_type: String, showLoader: Boolean) {
        // Connectivity is checked with the application context rather than the view, so this check
        // does not need the view to be a Context.
        if (isConnectedToInternet(LiveStocApp.mContext!!)) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val map = HashMap<String, String>()
            map["users_id"] = users_id
            LiveStocApp.HPKD!!.getSemenStock(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ response ->
                        if (mView != null) {
                            // The dialog is hidden here only when this call showed it, whereas the
                            // error path below hides it unconditionally.
                            if (showLoader) {
                                mView!!.hideProgressDialog()
                            }
                            mView!!.hideShimmer()
                            Log.e("state", "" + response)
                            Log.e(
                                    "jsonObject",
                                    "" + Gson().toJson(response)
                            )
                            // A reply that arrives but reports failure goes to showError with the
                            // server's error text, and the list is not updated.
                            if (response.success) {
                                mView!!.settListData(response.data)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }
                    }) { error ->
                        error.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            mView!!.showError(error.localizedMessage)
                        }
                    }
        } else {
            // Offline, no request is made; the shimmer is cleared so the screen stops looking
            // busy, and a network message is shown.
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(LiveStocApp.mContext!!.resources.getString(R.string.check_your_network))
            }
        }

    }

}
