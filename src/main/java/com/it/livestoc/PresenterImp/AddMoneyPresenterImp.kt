/*
 * Drives the wallet screen's network calls. Each request method checks connectivity through the
 * attached view and builds a string map of form fields. It then calls the matching
 * LiveStocApp.HPKD endpoint off the main thread and hands the result back to the view on the main
 * thread. The view must be attached with attachView before any request, because it also serves as
 * the Context. detachView clears it, so callbacks that arrive later leave the view untouched.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.AddMoneyPresenter
import com.it.livestoc.views.AddMoneyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class AddMoneyPresenterImp : AddMoneyPresenter<AddMoneyView> {

    /**
     * Set by attachView and cleared by detachView; every callback re-reads it, so a response
     * arriving after detachView finds null and updates nothing.
     */
    var mView: AddMoneyView?=null

    override fun attachView(view: AddMoneyView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun getActivationCode(users_id:String,type:String,currency:String,amount:String,user_type:String,request_status:String,premium_bull_type:String) {
        // The view is cast to Context for the connectivity check, so the attached view must be a
        // Context; when offline, no request is made and only the network message is shown.
        if (isConnectedToInternet(mView as Context)){
            mView!!.showProgressDialog()
            val hashMap : HashMap<String,String> = HashMap()
            hashMap.put("users_id",users_id)
            hashMap.put("type",type)
            hashMap.put("user_type",user_type)
            hashMap.put("request_status",request_status)
            hashMap.put("currency",currency)
            hashMap.put("amount",amount)
            // The request runs on the IO scheduler, and both callbacks are delivered on the main
            // thread, where the view methods are called.
            LiveStocApp.HPKD!!.getActivatedPurchaseId(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (mView!=null) {
                        mView!!.hideProgressDialog()
                    }
                    // On success only the first element of data is read, and its purchase_id,
                    // order_id and razorpayOrderId go to the view in that order.
                    if (it.success){
                        mView?.getPurchaseId(it.data.get(0).purchase_id,it.data.get(0).order_id,it.data.get(0).razorpayOrderId)
                    } else{
                        mView?.showError(it.error)
                    }
                },{
                    // A thrown error, such as a network failure, shows its message first and then
                    // dismisses the dialog.
                    it.printStackTrace()
                    if (mView!=null) {
                        mView!!.showError(it.message.toString())
                    }
                    mView?.hideProgressDialog()
                })
        } else{
            if (mView!=null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }

        }
    }

    /**
     * showProgress only decides whether the dialog is opened, because both callbacks hide it
     * either way. showError silences server errors and thrown errors alike, but the offline
     * message still appears.
     */
    override fun getBalance(users_id:String,showProgress:Boolean,showError:Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress) {
                mView!!.showProgressDialog()
            }
            val hashMap : HashMap<String,String> = HashMap()
            hashMap.put("users_id",users_id)
            LiveStocApp.HPKD!!.getWalletBalance(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (mView!=null) {
                            mView!!.hideProgressDialog()
                        }
                        if (it.success) {
                            // The view receives the first element of data as the balance.
                            mView?.setMoney(it.data[0])
                        } else {
                            if (showError){
                                mView?.showError(it.error)
                            }
                        }
                    }, {
                        it.printStackTrace()
                        if (mView != null) {
                            if (showError){
                                mView!!.showError(it.message.toString())
                            }
                        }
                        mView?.hideProgressDialog()
                    })
        } else {
            if (mView!=null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Takes the same two flags as getBalance, but the callbacks below do all of their view work
     * inside the null check.
     */
    override fun getWalletHistory(users_id:String,type:String,showProgress:Boolean,showError:Boolean) {
        if (isConnectedToInternet(mView as Context)){
            if (showProgress) {
                mView!!.showProgressDialog()
            }
            val hashMap : HashMap<String,String> = HashMap()
            hashMap.put("users_id",users_id)
            LiveStocApp.HPKD!!.getWalletHistory(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Because the whole handler sits inside this check, a response after
                    // detachView is dropped entirely, including the call that hides the dialog.
                    if (mView!=null) {
                        mView!!.hideProgressDialog()
                        if (it.success) {
                            // The full data list goes to the view, not just its first element.
                            mView!!.setWalletHistory(it.data)
                        } else{
                            if (showError){
                                mView!!.showError(it.error)
                            }
                        }
                    }
                },{
                    it.printStackTrace()
                    if (mView!=null) {
                        if (showError) {
                            mView!!.showError(it.message.toString())
                        }
                        mView!!.hideProgressDialog()
                    }
                })
        } else{
            if (mView!=null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

}
