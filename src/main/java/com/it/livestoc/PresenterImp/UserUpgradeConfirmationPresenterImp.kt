/*
 * Sends two premium-upgrade requests for the attached view: a price calculation and the upgrade
 * itself. Both check connectivity through the view cast to Context, show a progress dialog, build
 * a form map, run the call on the io scheduler and handle the reply on the main thread. The
 * calculation result is posted on the default EventBus, while the upgrade result goes straight to
 * the view. A screen therefore has to be registered on the bus to receive the price.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.UserUpgradeConfirmationPresenter
import com.it.livestoc.views.UserUpgradeConfirmationView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

class UserUpgradeConfirmationPresenterImp : UserUpgradeConfirmationPresenter<UserUpgradeConfirmationView> {

    var mView: UserUpgradeConfirmationView? = null
    override fun attachView(view: UserUpgradeConfirmationView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun priceCalculation(type: String, users_id: String, request_status:String, currency:String, total_price:String, admin_id:String) {
        // The view must be attached and be a Context here, since it is cast and then dereferenced
        // without a null check.
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["type"] = type
            // When isStringEmpty reports users_id as empty, the key is left out of the map
            // entirely, so the server sees no users_id rather than a blank one.
            if (!isStringEmpty(users_id))
            {
                map["users_id"] = users_id
            }
            map["request_status"] = request_status
            map["currency"] = currency
            // users_type is fixed at "0" for every calculation request.
            map["users_type"] = "0"
            map["total_price"] = total_price

            LiveStocApp.HPKD!!.makeUserPremCalculation(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        Log.e("dashboard", "" + response)

                        if (response.success) {
                            // The whole response object is posted, so subscribers receive it by
                            // its type; the view itself gets nothing on success beyond the closed
                            // dialog.
                            EventBus.getDefault().post(response)

                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }) { error ->
                    error.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(error.message.toString())
                        mView!!.hideProgressDialog()
                    }
                }
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    override fun upgradeToPremium(purchase_id:String, package_id: String, payment_type: String, package_price:String, admin_id:String, promo_balance:String, users_id:String, user_type:String, livestoc_balence_consume:String, real_balance_consume:String) {

        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            // Unlike the calculation, every argument is put in the map as given, empty strings
            // included, under the same key as its parameter name.
            map["purchase_id"] = purchase_id
            map["package_id"] = package_id
            map["payment_type"] = payment_type
            map["package_price"] = package_price
            map["admin_id"] = admin_id
            map["promo_balance"] = promo_balance
            map["users_id"] = users_id
            map["user_type"] = user_type
            map["livestoc_balence_consume"] = livestoc_balence_consume
            map["real_balance_consume"] = real_balance_consume

            LiveStocApp.HPKD!!.makeUserPrem(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        Log.e("makeUserPrem", "" + response)

                        if (response.success) {
                            // Success is reported with the server's msg text; a false flag shows
                            // its error text instead.
                            mView!!.successMessage(response.msg)

                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }) { error ->
                    error.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(error.message.toString())
                        mView!!.hideProgressDialog()
                    }
                }
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }



    }


}
