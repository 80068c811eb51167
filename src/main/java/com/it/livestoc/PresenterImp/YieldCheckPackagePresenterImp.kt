/*
 * Drives a yield-checker screen: it fetches a user's package list, prices a request for a number
 * of animals, and submits a completed request. Each call checks connectivity through the attached
 * view, shows a progress dialog, runs the request on an io thread and hands the result to the view
 * on the main thread. attachView must come before any call. After detachView, pending callbacks
 * skip every view update.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.presenter.YieldCheckPackagePresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.YieldCheckPackageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class YieldCheckPackagePresenterImp : YieldCheckPackagePresenter<YieldCheckPackageView> {

    var mView: YieldCheckPackageView? = null

    override fun detachView() {
        mView = null
    }
    override fun attachView(view: YieldCheckPackageView) {
        mView = view
    }

    override fun getPackageList(users_id:String,temp:String,temp2:String) {
        // mView must already be attached and be a Context, or the cast fails before any request
        // starts.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            // Only users_id is put in the request map, so the call sends that single key.
            val task = java.util.HashMap<String, String>()
            task["users_id"] = users_id
            val observable = LiveStocApp.HPKD!!.getYieldChecker(task)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            observable.subscribe(Consumer<CommonModelResponse<UserPackageModel>> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
                // The whole response is turned into JSON for the log on every success callback,
                // whether or not a view is still attached.
                Log.e("jsonObject", Gson().toJson(response))
                if (response.success) {
                    if (mView != null) {
                        mView!!.settingList(response.data,-1)
                    }
                } else {
                    if (mView != null) {
                        mView!!.showError(response.error)
                    }
                }
            }, Consumer<Throwable> { e ->
                e.printStackTrace()
                // On a failed request only the dialog is hidden. No error text reaches the view,
                // so the screen simply stops loading.
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
            })
        } else if (mView != null){
            mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    override fun priceCalculationForYieldChecker(user_id:String,count:String,temp:String) {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            val map= java.util.HashMap<String,String>()
            // The body holds users_id, number_of_animal taken from count, and a fixed currency of
            // INR. For example, user 42 with count "3" sends {users_id=42, number_of_animal=3,
            // currency=INR}.
            map["users_id"]=user_id
            map["number_of_animal"]=count
            map["currency"]="INR"
            val observable = LiveStocApp.HPKD!!.yieldCheckerCalculation(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            observable.subscribe(Consumer {
                // Here the log line and the result handling both sit inside the null check, so
                // nothing runs if the view has been detached.
                if(mView!=null){
                    mView!!.hideProgressDialog()
                    LogPrint().e("dashboard",""+it)
                    if(it.success){
                        // A successful pricing response is passed whole to calculationDone, while
                        // a failed one shows its error field.
                        mView!!.calculationDone(it)
                    }else{
                        mView!!.showError(it.error)
                    }
                }

            }, Consumer { e->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
            })

        }else if(mView!=null){
            mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * The caller builds the whole post map, and this method passes it to submitYieldCheckerRequest
     * without adding any keys.
     */
    override fun submitYieldCheckerRequest(post: HashMap<String, String>) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val observable = LiveStocApp.HPKD!!.submitYieldCheckerRequest(post)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            observable.subscribe(Consumer { response->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
                Log.e("jsonObject", Gson().toJson(response))
                if (response.success) {
                    if (mView != null) {
                        // On success the response's msg field is shown to the user as
                        // confirmation.
                        mView!!.successMsg(response.msg)
                    }
                } else {
                    if (mView != null) {
                        mView!!.showError(response.error)
                    }
                }
            }, Consumer { e->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
            })
        } else if(mView!=null){
            mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }

    }

    override fun getActivationCode(users_id: String, type: String, currency: String, amount: String, user_type: String, request_status: String, premium_bull_type: String) {
    }
}
