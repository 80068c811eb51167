/*
 * Presenter for a screen that lists user premium packages and requests a purchase id for the
 * chosen package. The view must be attached first and must be a Context, because each method casts
 * mView to check connectivity and to read the network string. Requests are subscribed on the io
 * scheduler and observed on the main thread, so the view is updated from the UI thread.
 * getPackageList sends the user id and language and passes the result to settingList, while
 * getActivationCode sends a six-field map and hands the first returned ids to the view.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.PurchaseId
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.presenter.MakeUserPremiumPresenter
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.MakeUserPremiumView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MakeUserPremiumPresenterImp  : MakeUserPremiumPresenter<MakeUserPremiumView> {

    /**
     * Set by attachView and cleared by detachView, and every callback reads it at the moment the
     * response arrives.
     */
    var mView : MakeUserPremiumView ?= null
    override fun attachView(view : MakeUserPremiumView){
        this.mView = view
    }
    override fun detachView() {
        this.mView = null
    }

    override fun getPackageList(users_id: String, temp : String, temp2 : String) {
        if(isConnectedToInternet(mView as Context)){
            mView?.showProgressDialog()
            var add=HashMap<String,String>()
            add.put("users_id",users_id)
            // The current language from getLanguage is sent in the request map along with the user
            // id.
            add.put("lang", getLanguage())
            val mInterface = LiveStocApp.getHPKD()
            val finalCall: Observable<CommonModelResponse<UserPackageModel>> = mInterface!!.getUserPackage(add)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            finalCall?.subscribe(object : Consumer<CommonModelResponse<UserPackageModel>> {
                override fun accept(data: CommonModelResponse<UserPackageModel>) {
                    if (mView != null) {
                        mView?.hideProgressDialog()

                    }
                    // The whole response is serialized with Gson and logged before the success
                    // flag is checked.
                    Log.e("jsonObject", "" +Gson().toJson(data))
                    if (data.success) {
                        if (mView != null) {
                            // The package data goes to the view together with -1 as the second
                            // argument of settingList.
                            mView?.settingList(data.data, -1)
                        }
                    } else {
                        if (mView != null) {
                            mView?.showError(data.error)
                        }
                    }
                }
            }, object : Consumer<Throwable> {
                // On failure only the dialog is hidden, and unlike the server-error branch, no
                // message reaches the view.
                override fun accept(t: Throwable) {
                    t.printStackTrace()
                    if(mView != null){
                        mView?.hideProgressDialog()
                    }
                }
            })
        }else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    override fun getActivationCode(users_id: String, type: String, currency: String, amount: String, user_type: String, request_status: String, premium_bull_type: String) {
        if(isConnectedToInternet(mView as Context)){
            // The connectivity check has already cast mView, so mView is non-null here and !!
            // cannot fail at this point.
            mView!!.showProgressDialog()
            // Six fields are sent, and premium_bull_type is not among them.
            val header = HashMap<String, String>()
            header["users_id"] = users_id
            header["type"] = type
            header["user_type"] = user_type
            header["request_status"] = request_status
            header["currency"] = currency
            header["amount"] = amount
            val mInterface = LiveStocApp.getHPKD()
            val finalCall: Observable<CommonModelResponse<PurchaseId>>
            finalCall = mInterface!!.getActivatedPurchaseId(header).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            finalCall?.subscribe({ data ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
                if (data.success) {
                    // Only the first PurchaseId is read, and its purchase_id, order_id and
                    // razorpayOrderId go to the view together.
                    mView!!.getPurchaseId(data.data[0].purchase_id,data.data[0].order_id,data.data[0].razorpayOrderId)
                }else{
                    mView!!.showError(data.error)
                }
            }, { t ->
                t.printStackTrace()
                if(mView != null){
                    mView!!.showError(t.message.toString())
                }
                // The dialog is hidden after the error message is shown.
                mView!!.hideProgressDialog()
            })
        }else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }
}
