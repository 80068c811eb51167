/*
 * Fetches the breeds of one animal category for a ChooseBreed screen and pushes them into the
 * attached view. attachView keeps the view and, when it is the ChooseBreed activity, also keeps it
 * as a Context. getBreeds needs that Context for the connectivity check and the offline message,
 * so it must follow such an attach. The request runs on the io scheduler with results observed on
 * the main thread, and callbacks act only while a view is attached.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.activities.ChooseBreed
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.BreedResponse
import com.it.livestoc.presenter.ChooseBreedPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.ChooseBreedView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class ChooseBreedPresenterImp : ChooseBreedPresenter<ChooseBreedView> {

    var mView: ChooseBreedView? = null
    /**
     * Set only in attachView, and left in place by detachView, unlike mView.
     */
    private var mContext: Context? = null


    override fun attachView(view: ChooseBreedView) {
        this.mView = view
        if (mView is ChooseBreed) {
            mContext = view as Context
        }

    }

    override fun detachView() {
        this.mView = null

    }

    override fun getBreeds(categoryId: String, breed_id: String, showProgress: Boolean, showLoader: Boolean) {

        if (isConnectedToInternet(mContext!!)) {
            if (showLoader) mView!!.showProgressDialog()

            // The request carries category_id alone, in the same form as the breed call of the
            // category screen.
            val param = HashMap<String, String>()
            param["category_id"] = categoryId

            LiveStocApp.HPKD!!.getBreedLisiting(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<BreedResponse?> {
                    override fun accept(response: BreedResponse?) {
                        if (mView != null) {
                            mView!!.hideShimmer()
                            // The dialog is hidden here only when showLoader opened it, but the
                            // error path below hides it regardless of showLoader.
                            if (showLoader) mView!!.hideProgressDialog()
                            LogPrint().e("state", "" + response)
                            Log.e("jsonObject", "" + Gson().toJson(response))
                            if (response!!.success!!) {
                                // The list is delivered with false as the second argument in every
                                // case.
                                mView!!.setBreedList(response.data!!, false)
                            } else {
                                mView!!.showError(response.error!![0]!!)
                            }
                        }
                    }
                }, object : Consumer<Throwable?> {
                    override fun accept(e: Throwable?) {
                        e!!.printStackTrace()
                        if (mView != null) {
                            mView!!.hideShimmer()
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.localizedMessage)
                        }
                    }
                })
        } else {
            //hide check loader
            mView?.let {
                it.hideShimmer()
            }
            // When offline, no request is sent. After the shimmer stops, the view shows the
            // network string read through mContext's resources.
            mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }

}
