/*
 * Requests banner screens of a given type and hands the list to the attached view. The view object
 * is cast to Context for both the connectivity check and the network message. The attached view
 * must therefore be a Context, and it must be attached before getInfoScreen runs.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.TutoroialPresenter
import com.it.livestoc.views.TutorialView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.json.JSONException

class TutoroialPresenterImp : TutoroialPresenter<TutorialView> {

    var mView: TutorialView? = null

    override fun attachView(view: TutorialView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun getInfoScreen(banners_type: String) {

        if (isConnectedToInternet(mView as Context)) {
            // The request goes out on the io scheduler and its callbacks run on the main thread,
            // each rechecking the view because it may detach in the meantime.
            if (mView != null) {
                val map = HashMap<String, String>()
                map["banners_type"] = banners_type
                LiveStocApp.HPKD!!.getAllBanners(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ response ->
                        Log.e(
                            "jsonObject",
                            "" + Gson().toJson(response)
                        )
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        try {
                            // When success is false nothing is shown to the user; only a true flag
                            // passes response.data to getListofScreens.
                            if (response.success) {
                                mView?.getListofScreens(response.data)

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }) { error ->
                        if (mView != null) {
                            // A failed request only prints its stack trace; the view gets no
                            // message and its progress dialog is left as it is.
                            error.printStackTrace()

                        }
                    }
            }
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
}
