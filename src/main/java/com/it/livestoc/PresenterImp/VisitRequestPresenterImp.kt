/*
 * Fetches the expert sections for an attached view and reports the result back to it. attachView
 * must come first. getExpertSections then runs the request on an io thread and passes progress,
 * data or errors to the view on the main thread. detachView clears the view, so results that
 * arrive later change nothing on screen.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.presenter.VisitRequestPresenter
import com.it.livestoc.views.VisitRequestView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class VisitRequestPresenterImp : VisitRequestPresenter<VisitRequestView> {


    var mView: VisitRequestView? = null


    override fun getExpertSections() {
        // The attached view also serves as the Context for the connectivity check, so a view must
        // be attached, and must be a Context, before this call.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val observable = LiveStocApp.HPKD!!.getExpertSections()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            observable.subscribe(Consumer { response ->
                if (mView != null)
                    // Each callback checks mView again because the view may be detached while the
                    // request is still running.
                    mView!!.hideProgressDialog()
                if (mView != null) {
                    if (response.success) {
                        mView!!.setExpertise(response)
                    } else {
                        mView!!.showError(response.error)
                    }
                }

            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showError(e.message.toString())
                    mView!!.hideProgressDialog()
                }
            })
        } else if (mView != null){
            mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }


    override fun detachView() {
        mView = null
    }

    override fun attachView(view: VisitRequestView) {
        mView = view
    }
}
