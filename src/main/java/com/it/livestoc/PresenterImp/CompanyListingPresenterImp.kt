/*
 * Requests a company listing, optionally filtered by category and type, and passes the result to a
 * view that is also an Android Context. The view set by attachView serves both the connectivity
 * check and every callback. detachView clears it, so responses that arrive later are dropped. This
 * presenter calls the premium service from LiveStocApp, whose response is a CommonModelResponse
 * carrying data, a success flag and an error message. Work is subscribed on the io scheduler and
 * observed on the main thread.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CompanyListingObejct
import com.it.livestoc.presenter.CompanyListingPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.CompanyListingView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class CompanyListingPresenterImp:CompanyListingPresenter<CompanyListingView> {

    var mView:CompanyListingView?=null


    override fun getListing(cat_id: String, type: String, showLoader: Boolean) {


        if (isConnectedToInternet(mView as Context)) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            // Keys are added only for non-empty arguments, so with both arguments empty the
            // request goes out with no parameters.
            val apiParams = HashMap<String, String>()

            if (!isStringEmpty(cat_id)) {
                apiParams["cat_id"] = cat_id
            }
            if (!isStringEmpty(type)) {
                // Any non-empty type is sent as the fixed value "1", while settingList below still
                // receives the caller's own type string.
                apiParams["type"] = "1"
            }
            LiveStocApp.getpremiumInterface()!!.getCompanyListing(apiParams)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<CommonModelResponse<CompanyListingObejct>?> {
                    override fun accept(response: CommonModelResponse<CompanyListingObejct>?) {
                        if (mView != null) {
                            if (showLoader) {
                                mView!!.hideProgressDialog()
                            }
                            LogPrint().e("state", "" + response)
                            Log.e("jsonObject", "" + Gson().toJson(response))
                            // success, data and error are read without !!, while the response
                            // itself is forced non-null.
                            if (response!!.success) {
                                mView!!.settingList(type,response.data)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }
                    }
                }, object : Consumer<Throwable?> {
                    override fun accept(e: Throwable?) {
                        e!!.printStackTrace()
                        if (mView != null) {
                            // This path hides the dialog even when showLoader was false.
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.localizedMessage)
                        }
                    }
                })
        } else {

            mView?.let { it.showMessage((mView as Context).resources.getString(R.string.check_your_network)) }
        }
    }

    override fun attachView(view: CompanyListingView) {
        this.mView=view
    }

    override fun detachView(){
        this.mView=null
    }
}
