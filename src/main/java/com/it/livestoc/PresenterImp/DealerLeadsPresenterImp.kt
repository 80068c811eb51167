/*
 * Connects a dealer leads screen to the app's network client in LiveStocApp.HPKD, covering four
 * requests: loading leads, checking the wallet before a lead is unlocked, spending balance to
 * unlock a lead, and refreshing the stored lead count. The view must be attached before any
 * request method runs, because each method casts mView to Context for the connectivity check. Each
 * request puts its form fields in a string map, runs the call on the io scheduler and handles the
 * response on the main thread. Successful results go to view callbacks and failures go to
 * showError.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.DealerLeadsPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.saveLeadCount
import com.it.livestoc.views.DealerLeadsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class DealerLeadsPresenterImp : DealerLeadsPresenter<DealerLeadsView> {

    /**
     * Set by attachView and cleared by detachView; the response callbacks read it when the call
     * finishes, so a screen detached in the meantime gets no UI updates.
     */
    var mView: DealerLeadsView? = null

    override fun detachView() {
        mView = null;
    }

    override fun attachView(view: DealerLeadsView) {
        mView = view
    }

    override fun getLeads(users_id: String, is_premium: String, temp: String) {

        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()

            val hashMap = HashMap<String, String>()
            hashMap["users_id"] = users_id
            // The is_premium argument is sent to the server under the "status" key.
            hashMap["status"] = is_premium

            LiveStocApp.HPKD!!.getLeads(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { response ->
                        if (mView != null) {
                            // The dialog is hidden before the success flag is checked, so it
                            // closes on both the data path and the server-error path.
                            mView!!.hideProgressDialog()
                        }
                        LogPrint().e("getLeads", "" + response)

                        if (response.success) {
                            mView?.settingData(response.data)
                        } else {
                            mView?.showError(response.error)
                        }
                    }, Consumer { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            // If the throwable has no message, toString() on the null message
                            // shows the text "null".
                            mView?.showError(e.message.toString())
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            if (mView != null) {
                // When offline, no request is made; the view only gets the network message, read
                // from its own resources.
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * lead_id is not sent to the server; it is passed back to showBalanceDialog so the dialog
     * knows which lead the balance check was for.
     */
    override fun checkWalletAmount(users_id: String, product_type: String, lead_id: String, type: String, currency: String, user_type: String, request_status: String, rate: String, qty: String, showProgress: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()

            val hashMap = HashMap<String, String>()
            hashMap["users_id"] = users_id
            hashMap["product_type"] = product_type
            // The rate argument is sent under the "product_rate" key.
            hashMap["product_rate"] = rate
            hashMap["type"] = type
            hashMap["currency"] = currency
            hashMap["user_type"] = user_type
            hashMap["request_status"] = request_status
            hashMap["qty"] = qty

            LiveStocApp.HPKD!!.checkWalletBalanceLead(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { response ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        LogPrint().e("getLeads", "" + response)

                        if (response.success) {
                            // Only the first entry of response.data goes to the dialog.
                            mView?.showBalanceDialog(lead_id, response.data[0])
                        } else {
                            mView?.showError(response.error)
                        }
                    }, Consumer { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            mView?.showError(e.message.toString())
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            if (mView != null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    override fun checkAvailableLeads(users_id: String) {
        // Unlike the other requests, this one has no offline branch, so with no network the count
        // stays as it is and no message is shown.
        if (isConnectedToInternet(mView as Context)) {
            val hashMap = HashMap<String, String>()
            hashMap["users_id"] = users_id

            LiveStocApp.HPKD!!.getLeadCount(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { response ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            LogPrint().e("dashboard", "" + response)

                            // The count is saved and shown only when the call succeeds and count
                            // is non-empty. For example, success with an empty count leaves the
                            // previously saved count in place.
                            if (response.success && !isStringEmpty(response.count))
                            {
                                saveLeadCount(response.count)
                                mView?.setLeadCount(response.count)
                            }
                       }
                    }, Consumer { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                    })
        }
    }

    /**
     * The fields sent are users_id, log_id, lead_id and type; the view is told which lead_id was
     * unlocked when the call succeeds.
     */
    override fun consumeLead(users_id: String, product_type: String, log_id: String, lead_id: String, type: String, showProgress: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()

            val hashMap = HashMap<String,String>()
            hashMap["users_id"] = users_id
            hashMap["log_id"] = log_id
            hashMap["lead_id"] = lead_id
            hashMap["type"] = type

            LiveStocApp.HPKD!!.consumeBalanceForLead(hashMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { response ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        LogPrint().e("getLeads", "" + response)

                        if (response.success) {
                            // A successful unlock may come back without a count; the saved count
                            // is updated only when one is present, and the lead is reported
                            // unlocked either way.
                            if (!isStringEmpty(response.count)) {
                                saveLeadCount(response.count)
                            }
                            // response.msg is the server's confirmation text, passed along with
                            // the id of the unlocked lead.
                            mView?.leadUnlocked(lead_id, response.msg)
                        } else {
                            mView?.showError(response.error)
                        }
                    }, Consumer { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            mView?.showError(e.message.toString())
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            if (mView != null) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

}
