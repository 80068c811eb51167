/*
 * Requests a user's referral code and checks a typed referral code against the server, then
 * reports each result to the attached RefferView. Both requests follow the same path. They check
 * connectivity using the view as a Context, optionally show a progress dialog, and send a
 * one-entry form map through LiveStocApp.HPKD on the io scheduler. The result is handled on the
 * main thread. attachView must come before any request, because the view also supplies the
 * Context; after detachView, late responses are ignored.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.RefferPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.RefferView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class RefferPresenterImp: RefferPresenter<RefferView> {

    /**
     * Set by attachView and cleared by detachView. Every callback checks it for null before
     * touching the view.
     */
    var mView: RefferView? = null

    override fun fetchReferLink(usersId: String, showProgress: Boolean) {
        // The view is cast to Context here, so the attached view has to be a Context such as an
        // Activity, and it must be attached before this call.
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress) {
                mView!!.showProgressDialog("Please wait while uploading image")

            }

            val params = HashMap<String, String>()
            params["users_id"] = usersId

            // subscribeOn(io) runs the call off the main thread, and observeOn(mainThread) returns
            // the result to the UI thread. The subscription is not stored, so detachView does not
            // stop it; only the null checks below keep a result from reaching a detached view.
            LiveStocApp.HPKD!!.getRefferalCode(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).let {
                    it.subscribe({ response ->
                        if (null != mView) {
                            // The dialog is hidden only when the same showProgress flag caused it
                            // to be shown.
                            if (showProgress) {
                                mView!!.hideProgressDialog()
                            }
                            LogPrint().e("dashboard", "" + response)


                            // On success the view gets the code together with the server's
                            // ref_msg. On failure only the first entry of the error list is shown.
                            if (response.success) {
                                mView!!.setReferCode(
                                    response.data,
                                    response.ref_msg
                                )

                            } else {

                                mView!!.showError(
                                    response.error[0]

                                )
                            }
                        }
                    }, { e ->
                        e.printStackTrace()
                        if (null != mView) {
                            // The throwable's message goes to a snackbar before the dialog is
                            // hidden.
                            mView!!.showSnackBarMsg(e.message.toString())
                            if (showProgress) {
                                mView!!.hideProgressDialog()
                            }
                        }
                    })
                }
        } else {
            //internet not available.

            if (null != mView) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * On success this reuses setReferCode, passing admin_id as the code and an empty message. The
     * view therefore gets the same callback as fetchReferLink but with no text.
     */
    override fun validateReferalCode(referalCode: String, showProgress: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress) {
                mView!!.showProgressDialog("Please wait ....")

            }

            val params = HashMap<String, String>()
            params["referral_code"] = referalCode

            LiveStocApp.HPKD!!.checkValidReferal(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).let {
                    it.subscribe({ response ->
                        if (null != mView) {
                            if (showProgress) {
                                mView!!.hideProgressDialog()
                            }
                            LogPrint().e("checkValidReferal", "" + response)


                            if (response.success) {
                                mView!!.setReferCode(
                                    response.admin_id,
                                   ""

                                )

                            } else {

                                // Here the error field is passed as a whole instead of indexing
                                // its first element as fetchReferLink does.
                                mView!!.showError(
                                    response.error

                                )
                            }
                        }
                    }, { e ->
                        e.printStackTrace()
                        if (null != mView) {
                            mView!!.showSnackBarMsg(e.message.toString())
                            if (showProgress) {
                                mView!!.hideProgressDialog()
                            }
                        }
                    })
                }
        } else {
            //internet not available.

            if (null != mView) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }


    /**
     * Holds the view until detachView. Both requests read their Context from it.
     */
    override fun attachView(view: RefferView) {
        mView = view

    }

    override fun detachView() {
        // Clearing the view makes any response still in flight skip all UI work.
        mView = null
    }
}
