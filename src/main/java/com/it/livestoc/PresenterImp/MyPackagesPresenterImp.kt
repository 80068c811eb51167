/*
 * Sends two package requests through the shared LiveStocApp.networkinig service and reports the
 * results to an attached MyPackagesView. Each call checks connectivity by casting the view to a
 * Context and builds a map that holds only the non-empty parameters. It runs the request on the IO
 * scheduler and handles the reply on the main thread. The callbacks re-check mView, so a view
 * detached in the meantime gets no updates.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.MyPackagesPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.MyPackagesView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class MyPackagesPresenterImp : MyPackagesPresenter<MyPackagesView> {

    /**
     * Must be set by attachView before any request, and must be a Context, because the
     * connectivity check and the string lookup both cast it.
     */
    var mView: MyPackagesView? = null

    override fun attachView(view: MyPackagesView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun getPackages(usersID: String, id: String, showProgress: Boolean) {}

    override fun makeFeature(animalId: String, packageId: String, usersID: String, purchase_id: String?, showLoader: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showLoader)
                mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            // Both an empty id and the literal "0" leave package_id out. For example, packageId
            // "0" with usersID "12" and animalId "7" sends only users_id and animal_id.
            if (isStringEmpty(packageId) || packageId == "0") {
            } else {
                map["package_id"] = packageId
            }

            if (isStringEmpty(usersID)) {
            } else {
                map["users_id"] = usersID
            }

            if (isStringEmpty(animalId)) {
            } else {
                map["animal_id"] = animalId
            }

            // The !! below depends on a null purchase_id taking this empty branch; a non-empty
            // value is sent as purchase_id.
            if (isStringEmpty(purchase_id)) {
            } else {
                map["purchase_id"] = purchase_id!!
            }

            LiveStocApp.networkinig!!.makeFeature(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        // On success the view is told the feature is done for animalId, with the
                        // fixed values 0 and "0". On failure only the first entry of
                        // response.error is shown.
                        if (response.success) {
                            mView!!.animalFeatureDone(animalId, 0, "0")
                        } else {
                            mView!!.showError(response.error[0])
                        }
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    // Any stream error hides the progress dialog even when showLoader was false,
                    // then shows the throwable's localized message.
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(throwable.localizedMessage)
                    }
                })
        } else {
            // Offline, nothing is sent; the shimmer is hidden and the check_your_network string is
            // shown.
            if(mView!=null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Follows the same flow as makeFeature, but the package id goes under package_type_id and is
     * again left out when empty or "0". No animal or purchase id is sent.
     */
    override fun checkPackage(
        packageId: String,
        usersID: String,
        showLoader: Boolean
    ) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showLoader)
                mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            if (isStringEmpty(packageId) || packageId == "0") {
            } else {
                map["package_type_id"] = packageId
            }

            if (isStringEmpty(usersID)) {
            } else {
                map["users_id"] = usersID
            }

            LiveStocApp.networkinig!!.checkpackages(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        // Success passes response.data to settListData. An unsuccessful reply is
                        // treated as the package not being bought, via isPackageBuy(false,
                        // packageId), and shows no error text.
                        if (response.success) {
                            mView!!.settListData(response!!.data)
                        } else {
                            mView!!.isPackageBuy(false,packageId)
                        }
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(throwable.localizedMessage)
                    }
                })
        } else {
            if(mView!=null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
}
