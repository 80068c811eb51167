/*
 * Loads animal listings for SelectAnimalView: a general, paged listing and the user's own listing,
 * each with optional filters. Both methods build a form map in which optional filters are added
 * only when non-empty, then call LiveStocApp.networkinig on the io scheduler. On the main thread
 * they hide the progress dialog and shimmer before passing data or an error to the view. The
 * Context needed for the connectivity check and the offline message is set only by attachView with
 * a SelectAnimal view. Such an attach must therefore happen before either request.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.SelectAnimalPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.SelectAnimalView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class SelectAnimalPresenterImp : SelectAnimalPresenter<SelectAnimalView> {


    /**
     * Assigned only when the attached view is a SelectAnimal, and never cleared by detachView.
     * Both requests dereference it with !!, so it must be set before they run.
     */
    private var mContext: Context? = null

    /**
     * purpose is sent as listtype, and category_id and page are always sent. Every other filter is
     * sent only when non-empty.
     */
    override fun getListing(
        users_id: String,
        isActivated: String,
        purpose: String,
        page: Int,
        category: String,
        breed_id: String,
        gender: String,
        price_min: String,
        price_max: String,
        limit: Int,
        showLoader: Boolean
    ) {

        if (isConnectedToInternet(mContext!!)) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["listtype"] = purpose
            // Each isStringEmpty check leaves the key out entirely instead of sending a blank
            // value. For example, gender "" with price_min "100" yields pricefrom=100 and no
            // gender key.
            if (!isStringEmpty(isActivated)) {
                params["isactivated"] = isActivated
            }
            if (!isStringEmpty(users_id)) {
                params["users_id"] = users_id
            }
            params["category_id"] = category
            if (!isStringEmpty(breed_id)) {
                params["breed_id"] = breed_id
            }
            if (!isStringEmpty(gender)) {
                params["gender"] = gender
            }
            if (!isStringEmpty(price_min)) {
                params["pricefrom"] = price_min
            }
            if (!isStringEmpty(price_max)) {
                params["priceto"] = price_max
            }

            // The page number is turned into a string by concatenation, so 2 is sent as "2".
            params["page"] = "" + page


            LiveStocApp.networkinig!!.getAnimalLisitng(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .let {
                    it.subscribe(
                        { state ->
                            if (null != mView) {
                                if (showLoader) {
                                    mView!!.hideProgressDialog()
                                }
                                // The shimmer is hidden on every outcome: success, server failure,
                                // request error and offline. The progress dialog follows
                                // showLoader only on success.
                                mView!!.hideShimmer()
                                LogPrint().e("state", "" + state)
                                // Logs the whole response, serialized to JSON with Gson.
                                Log.e("jsonObject", "" + Gson().toJson(state))
                                if (state.success) {

                                    // The total is passed along with the page of data, so the view
                                    // gets the overall count as well as the current items.
                                    mView!!.settListData(state.data,state.total)

                                } else {
                                    // A server failure is shown only for page 1 or below. For
                                    // example, a failure on page 3 passes nothing to the view.
                                    if(page<=1){
                                        mView!!.showError(state.error[0])
                                    }

                                }
                            }
                        }, { e ->
                            e.printStackTrace()
                            if (null != mView) {

                                // In the error callback the dialog is hidden whether or not
                                // showLoader was set.
                                mView!!.hideProgressDialog()
                                mView!!.hideShimmer()
                                mView!!.showError(
                                    e.localizedMessage

                                )
                            }
                        })
                }
        } else {
            if (null != mView) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Unlike getListing, this sends no page, always includes users_id, makes category optional and
     * shows failures on every call. It also passes data to settListData without a total.
     */
    override fun getMyLisiting(
        userID: String,
        purpose: String,
        page: Int,
        category: String,
        breed_id: String,
        gender: String,
        price_min: String,
        price_max: String,
        showLoader: Boolean
    ) {

        if (isConnectedToInternet(mContext!!)) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            // The key here is list_type, while getListing sends listtype.
            params["list_type"] = purpose
            params["users_id"] = userID

            if (!isStringEmpty(category)) {
                params["category_id"] = category
            }
            if (!isStringEmpty(breed_id)) {
                params["breed_id"] = breed_id
            }
            if (!isStringEmpty(gender)) {
                params["gender"] = gender
            }
            if (!isStringEmpty(price_min)) {
                params["pricefrom"] = price_min
            }
            if (!isStringEmpty(price_max)) {
                params["priceto"] = price_max
            }


            LiveStocApp.networkinig!!.getMyAnimalLisitng(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .let {
                    it.subscribe(
                        { state ->
                            if (null != mView) {
                                if (showLoader) {
                                    mView!!.hideProgressDialog()
                                }
                                mView!!.hideShimmer()
                                LogPrint().e("state", "" + state)
                                Log.e("jsonObject", "" + Gson().toJson(state))
                                if (state.success) {
                                    // Only the data is passed here; there is no total as in
                                    // getListing.
                                    mView!!.settListData(state.data)
                                } else {
                                    mView!!.showError(
                                        state.error[0]

                                    )
                                }
                            }
                        }, { e ->
                            e.printStackTrace()
                            if (null != mView) {
                                // Hides both loaders unconditionally before showing the
                                // throwable's localized message.
                                mView!!.hideProgressDialog()
                                mView!!.hideShimmer()
                                mView!!.showError(
                                    e.localizedMessage

                                )

                            }
                        })
                }
        } else {
            if (null != mView) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Set by attachView and cleared by detachView. Callbacks check it for null so that late
     * responses are dropped.
     */
    var mView: SelectAnimalView? = null

    override fun attachView(view: SelectAnimalView) {
        mView = view
        // the context is only taken from the SelectAnimal activity
        if (mView is SelectAnimal) {
            mContext = view as Context
        }
    }

    override fun detachView() {
        // Only the view is released here; mContext keeps its reference.
        mView = null
    }

}
