/*
 * Loads animal categories and the breeds of a chosen category for a view that is also an Android
 * Context, and hands the results back to that view. attachView stores the view and detachView
 * clears it. Both loaders check connectivity through that view, so a view must be attached first.
 * Each request runs on the io scheduler and delivers on the main thread, and every callback first
 * checks that a view is still attached. A successful response goes to setBreedList or
 * settingCategory along with the caller's showDialog flag. A server error shows its first error
 * string, and a thrown error shows its message.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.AnimalCategoryResponce
import com.it.livestoc.model.BreedResponse
import com.it.livestoc.presenter.CategorySelectPresenter
import com.it.livestoc.views.CategorySelectView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class CategorySelectPresenterImp: CategorySelectPresenter<CategorySelectView> {


    /**
     * Shared by both loaders and their callbacks. It is null after detachView, which makes
     * responses that arrive later skip all view calls.
     */
    var mView: CategorySelectView? = null

    override fun detachView() {
        this.mView=null
    }

    override fun attachView(view: CategorySelectView) {
        this.mView=view
    }

    override fun getBreedList(
        category_id: String,
        showDialog: Boolean,
        showProgress: Boolean
    ) {
        // The attached view is cast to Context for the connectivity check and, when offline, for
        // the network string resource.
        if(isConnectedToInternet(mView as Context)){
            if(showProgress) {
                mView!!.showProgressDialog()
            }
            val mParam= HashMap<String,String>()
            // category_id is the only request parameter, and the caller's string is sent as given.
            mParam["category_id"]=category_id
            LiveStocApp.HPKD!!.getBreedLisiting(mParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<BreedResponse> {
                    override fun accept(response: BreedResponse?) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            // success and error are nullable fields forced with !!. On failure,
                            // only the first entry of error is shown.
                            if (response!!.success!!) {
                                // showDialog is passed through unchanged, so the view decides how
                                // to present the list.
                                mView!!.setBreedList(response.data!!,showDialog)
                            } else {
                                mView!!.showSnackBarMsg(response.error!![0]!!)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            // This path hides both shimmer and progress dialog whatever value
                            // showProgress had.
                            mView!!.showSnackBarMsg(e.message.toString())
                            mView!!.hideShimmer()
                            mView!!.hideProgressDialog()

                        }
                    }
                })
        }
        else{
            // When offline, no request is made. The shimmer is stopped and a network message is
            // shown through showMessage rather than a snackbar.
            mView?.let {
                it.hideShimmer()
                it.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /*Get Category List */
    override fun getCategoryList(showDialog: Boolean, showProgress: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress) {
                mView!!.showProgressDialog()
            }
            LiveStocApp.HPKD!!.getCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<AnimalCategoryResponce> {
                    override fun accept(responce: AnimalCategoryResponce?) {
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            if (responce!!.success!!) {
                                mView!!.settingCategory(responce.data!!, showDialog)
                            } else {
                                mView!!.showSnackBarMsg(responce.error!![0]!!)
                            }

                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.showSnackBarMsg(e.message.toString())
                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                        }
                    }
                })
        } else {
            // Unlike getBreedList, the offline branch here only shows the message and does not
            // call hideShimmer.
            mView?.let { it.showMessage((mView as Context).resources.getString(R.string.check_your_network)) }
        }
    }
}
