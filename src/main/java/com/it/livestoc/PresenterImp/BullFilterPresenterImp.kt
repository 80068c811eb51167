/*
 * Fetches the breed list for one category for a filter fragment and returns it to the attached
 * view. attachView stores the view and the fragment's activity as the Context used for the
 * connectivity check and for strings. The view must be a Fragment that is attached to an activity
 * at that moment, or the cast or activity!! fails. detachView clears only mView, so late callbacks
 * are skipped while mContext is kept.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.fragment.BullFilterView
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.BreedResponse
import com.it.livestoc.presenter.BullFilterPresenter
import com.it.livestoc.utils.LogPrint

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class BullFilterPresenterImp : BullFilterPresenter<BullFilterView> {
    var mView: BullFilterView? = null
    /**
     * Taken from the fragment's activity in attachView and never cleared, so getBreeds can check
     * connectivity without casting the view.
     */
    private var mContext: Context? = null

    override fun attachView(view: BullFilterView) {
        mView = view
        mContext =  (view as Fragment).activity!!
    }

    override fun detachView() {
        mView = null
    }

    /**
     * showLoader controls the progress dialog for the response, and showDialog goes through to
     * setBreedList. The request sends categoryId under the key category_id.
     */
    override fun getBreeds(categoryId: String, showLoader: Boolean, showDialog: Boolean) {

        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }

            val langMap = HashMap<String, String>()
            langMap["category_id"] = categoryId
            val profileCall: Observable<BreedResponse> =
                LiveStocApp.HPKD!!.getBreedLisiting(map = langMap).subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
            // The work runs on the io scheduler and is delivered on the main thread, and the
            // second consumer receives any emitted Throwable.
            profileCall?.subscribe(
                object : Consumer<BreedResponse> {
                    override fun accept(response: BreedResponse) {
                        if (mView != null) {
                            if (showLoader) {
                                mView!!.hideProgressDialog()
                            }

                            LogPrint().e("state", response.toString())
                            Log.e("jsonObject", Gson().toJson(response).toString())
                            if (response.success) {
                                mView!!.setBreedList(response.data, showDialog)
                            } else {
                                // The error field here is a list, and only its first entry is
                                // shown.
                                mView!!.showError(response.error[0])
                            }
                        }
                    }
                },
                object : Consumer<Throwable> {
                    // The dialog is hidden and the exception's localized message is shown, but
                    // only if the view is still attached.
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.localizedMessage)
                        }
                    }
                }
            )
        } else {
            if (mView != null) {
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }
}
