/*
 * Presenter for a screen that loads the premium animal price and then requests a purchase id for
 * buying premium. attachView must be called before either fetch, because each fetch casts mView to
 * Context for the connectivity check and the string lookup, so the view has to be a Context. Each
 * fetch runs its call on the RxJava io scheduler and gets results back on the Android main thread.
 * The callbacks read mView when the response arrives, so the null-guarded steps skip a view that
 * detachView has already cleared.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.PremiumBullObject
import com.it.livestoc.model.PurchaseId
import com.it.livestoc.presenter.MakeAmimalPremPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.MakeAmimalPremView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MakeAmimalPremPresenterImp : MakeAmimalPremPresenter<MakeAmimalPremView> {


    /**
     * Nullable so that detachView can drop the view, and the callbacks check or dereference this
     * field only at response time.
     */
    var mView : MakeAmimalPremView ?= null
    override fun attachView(view : MakeAmimalPremView){
        this.mView = view
    }
    override fun detachView() {
        this.mView = null
    }
    override fun getPremiumPrice() {
        if(isConnectedToInternet(mView as Context)){
            // The dialog is shown only after the connectivity check passes, and both subscriber
            // branches hide it again.
            mView!!.showProgressDialog()
            val ai = LiveStocApp.getpremiumInterface()
            val finalCall: Observable<CommonModelResponse<PremiumBullObject>> = ai!!.fetchPremiumAnimalPrice()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            finalCall?.subscribe(object : Consumer<CommonModelResponse<PremiumBullObject>> {
                override fun accept(data: CommonModelResponse<PremiumBullObject>) {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        LogPrint().e("state", "" + data)
                        Log.e("jsonObject", "" + Gson().toJson(data))
                        // success is the server's own flag: true sends data.data to setPremumData,
                        // and false shows data.error instead.
                        if (data.success) {
                            mView!!.setPremumData(data.data)
                        }else{
                            mView!!.showError(data.error)
                        }
                    }
                }
            }, object : Consumer<Throwable> {
                // Network and parsing failures land here, and the view gets the throwable's
                // localized message after the dialog is hidden.
                override fun accept(t: Throwable) {
                    t.printStackTrace()
                    if(mView != null){
                        mView!!.hideProgressDialog()
                        mView!!.showError(t.localizedMessage)
                    }
                }
            })

        }else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    override fun getActivationCode(users_id: String, type: String, currency: String, amount: String, user_type: String, request_status: String, premium_bull_type: String) {
        if(isConnectedToInternet(mView as Context)){
            mView!!.showProgressDialog()
            // Despite its name, this map is the single argument of getActivatedPurchaseId and
            // carries all seven fields, including premium_bull_type.
            val header = HashMap<String, String>()
            header["users_id"] = users_id
            header["type"] = type
            header["user_type"] = user_type
            header["request_status"] = request_status
            header["currency"] = currency
            header["amount"] = amount
            header["premium_bull_type"] = premium_bull_type
            val mInterface = LiveStocApp.getHPKD()
            val finalCall: Observable<CommonModelResponse<PurchaseId>>
            finalCall = mInterface!!.getActivatedPurchaseId(header).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // Lambda form of subscribe: the first lambda receives the response and the second
            // receives any error.
            finalCall?.subscribe({ data ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
                if (data.success) {
                    // Only the first PurchaseId in the list is used, and its purchase_id, order_id
                    // and razorpayOrderId go to the view together.
                    mView!!.getPurchaseId(data.data[0].purchase_id,data.data[0].order_id,data.data[0].razorpayOrderId)
                }else{
                    mView!!.showError(data.error)
                }
            }, { t ->
                t.printStackTrace()
                if(mView != null){
                    mView!!.showError(t.message.toString())
                }
                // On this error path the message is shown first and the dialog is hidden
                // afterwards, the reverse of the order in getPremiumPrice.
                mView!!.hideProgressDialog()
            })
        }else{
            // Without a connection, no request is made and only the network string is shown.
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

}
