/*
 * Loads the featured feed for an attached view and hands the returned data to settingData. The
 * request map holds only the id, latitude and longitude values that are non-empty. The view is
 * cast to Context for the connectivity check, so attachView must run before fetchListing, and each
 * callback re-checks mView so a reply after detachView is ignored. The shimmer placeholder is
 * hidden on every outcome: success, error and offline.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.isStringEmpty
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.presenter.FeaturedFeedPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.FeaturedFeedView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class FeaturedFeedPresenterImp : FeaturedFeedPresenter<FeaturedFeedView> {
    var mView: FeaturedFeedView? = null

    override fun fetchListing(id: String, type: String, page: Int, lat: String, longitude: String, distance: String, showLoader: Boolean) {
        if (isConnectedToInternet(mView
                        as Context)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            // Blank values are left out of the map entirely, so for example an empty id means the
            // request carries no "id" key.
            if (!isStringEmpty(id))
                map["id"] = id
            if (!isStringEmpty(lat))
                map["latitude"] = lat
            if (!isStringEmpty(longitude))
                map["langitude"] = longitude
            LiveStocApp.getHPKD()!!.featuredFeedListing(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (mView != null) {
                            if (showLoader)
                                mView!!.hideProgressDialog()
                            // Hidden regardless of showLoader, so the placeholder clears even on
                            // background refreshes.
                            mView!!.hideShimmer()
                            LogPrint().e("state", "" + it)
                            // The whole response is serialized with Gson only for logging; it does
                            // not change what is passed to the view.
                            Log.e("jsonObject", "" + Gson().toJson(it))
                            if (it.success)
                                mView!!.settingData(it.data)
                            else
                                mView!!.showError(it.error)
                        }
                    }, {
                        it.printStackTrace()
                        if (mView != null) {
                            // The dialog is hidden here even when showLoader was false.
                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            // Uses the throwable's localized message as the error text.
                            mView!!.showError(it.localizedMessage)
                        }
                    })
        } else {
            if (mView != null) {
                // Offline, the shimmer is cleared before the network message so the placeholder
                // does not stay on screen.
                mView!!.hideShimmer()
                mView!!.showMessage(
                    (mView as Context).resources.getString(R.string.check_your_network)
                )
            }
        }
    }


    override fun detachView() {
        mView = null
    }

    override fun attachView(view: FeaturedFeedView) {
        mView = view
    }

}
