/*
 * Loads the packages for a package type and asks the server for a purchase id for a chosen
 * package, then reports the results to the attached BuyPackageView. Both requests follow the same
 * path. They check connectivity through the view cast to a Context, build a string map of form
 * fields, and run the call from LiveStocApp.networkinig on the IO scheduler. The results are
 * delivered on the Android main thread. attachView must come before either request, and detachView
 * clears the view so late results are dropped.
 */
package com.it.livestoc.PresenterImp

import android.content.Context

import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.BuyPackagePresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.BuyPackageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BuyPackagePresenterImp:BuyPackagePresenter<BuyPackageView> {
    /**
     * Set by attachView and cleared by detachView; every callback checks it for null before
     * touching the screen.
     */
    var mView: BuyPackageView? = null
    override fun getPackageID(  packageType: String, price:String,  userId: String, package_id: String, package_type:String,showProgress: Boolean) {
        // The view must also be a Context, because the connectivity check and the string lookup
        // both go through that cast.
        if ((mView as Context).isConnectedToInternet()) {
            if (showProgress)
                mView!!.showProgressDialog()
            // The price is not sent; it is only handed back with the id, so a price of "499"
            // reaches setPurchaseId unchanged beside response.data.
            val map=HashMap<String,String>()
            map.put("users_id",userId)
            map.put("package_id",package_id)
            map.put("package_type",packageType)

            // The request runs on an IO thread and the result is observed on the main thread, so
            // the view methods run on the UI thread.
            LiveStocApp.networkinig!!.getPurchaseId(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        if (showProgress)
                            mView!!.hideProgressDialog()

                        mView!!.hideShimmer()
                        LogPrint().e("getPackageID", "" + response)
                        // On success, data is forced non-null; on failure, only the first entry of
                        // the error list is shown.
                        if (response.success) {
                            mView!!.setPurchaseId(price,response.data!!)
                        } else
                            mView!!.showSnackBarMsg(response.error[0])
                    }

                }, { e ->
                    e.printStackTrace()
                    // The view may have been detached while the request was in flight, so the
                    // error path checks it again.
                    if (mView != null) {
                        mView!!.hideShimmer()
                        mView!!.showSnackBarMsg(e.message.toString())
                        if (showProgress)
                            mView!!.hideProgressDialog()
                    }
                })
        } else {

            // When offline, no request is made; the shimmer is stopped and the network message is
            // shown instead.
            mView?.run {
                hideShimmer()
                showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Sends the id under "package_type_id" and passes the returned list to settListData.
     */
    override fun getPackages(id: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showProgress)
                mView!!.showProgressDialog()
            val map=HashMap<String,String>()
            map.put("package_type_id",id)
            LiveStocApp.networkinig!!.getPackages(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        if (showProgress)
                            mView!!.hideProgressDialog()

                        mView!!.hideShimmer()
                        LogPrint().e("dashboard", "" + response)
                        if (response.success) {
                            mView!!.settListData(response.data!!)
                        } else
                            mView!!.showSnackBarMsg(response.error[0])
                    }

                }, { e ->
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideShimmer()
                        mView!!.showSnackBarMsg(e.message.toString())
                        if (showProgress)
                            mView!!.hideProgressDialog()
                    }
                })
        } else {

            mView?.run {
                hideShimmer()
                showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    override fun attachView(view: BuyPackageView) {
        mView=view
    }

    override fun detachView() {
        mView=null
    }
}
