/*
 * Submits and cancels doctor ratings through the client from LiveStocApp.getHPKD(), with RxJava
 * running each call on the IO scheduler and delivering the response on the main thread. As in the
 * other presenters, the attached view must also be a Context, because every call casts it to
 * Context for the connectivity check. giveRating shows a progress dialog and reports either the
 * success message or the error to the view. cancelRating posts an id and type and only logs the
 * response.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.RateScreenPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.RateScreenView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class RateScreenPresenterImp : RateScreenPresenter<RateScreenView> {

    var mView: RateScreenView? = null

    override fun detachView() {
        mView = null
    }

    override fun attachView(view: RateScreenView) {
        mView = view
    }

    /**
     * The parameter names differ from the request keys: doctors_id is sent as "doctor_id" and
     * comment as "feedback". id and type are added only when non-empty, so service_id = "" with
     * type = "x" sends doctor_id, users_id, rating, feedback and type.
     */
    override fun giveRating(users_id: String, doctors_id: String, rating: String, comment: String, service_id: String, type: String) {
        if ((mView as Context).isConnectedToInternet()) {
            mView?.showProgressDialog()
            val hashMap = HashMap<String, String>()
            hashMap["doctor_id"] = doctors_id
            hashMap["users_id"] = users_id
            hashMap["rating"] = rating
            hashMap["feedback"] = comment
            if (!isStringEmpty(service_id))
                hashMap["id"] = service_id
            if (!isStringEmpty(type))
                hashMap["type"] = type

            LiveStocApp.getHPKD()!!.giveRatingToDoc(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (mView != null) {
                        mView?.hideProgressDialog()
                        if (response.success) {
                            mView?.ratingSuccess(response.msg)
                        } else {
                            // The whole error value from the response is passed to showError
                            // as-is.
                            mView?.showError(response.error)
                        }
                    }

                }, { e ->
                    e.printStackTrace()
                    // Transport errors are reported through showError rather than a snackbar, and
                    // the dialog is hidden afterwards.
                    if (mView != null) {
                        mView?.showError(e.message.toString())
                        mView?.hideProgressDialog()
                    }
                })
        } else {
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * No progress dialog is shown, and when offline the method does nothing at all, with no
     * message to the view.
     */
    override fun cancelRating(id: String, type: String) {
        if ((mView as Context).isConnectedToInternet()) {
            val hashMap = HashMap<String, String>()
            hashMap["id"] = id
            hashMap["type"] = type
            LiveStocApp.getHPKD()!!.cancelRating(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (mView != null) {
                        mView?.hideProgressDialog()
                        // The response is only written to the log, and the view receives no
                        // callback from this request.
                        LogPrint().e("cancelRating", "" + response)
                        if (response.success) {
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                })
        }
    }
}
