/*
 * Loads states, districts and breeder listings and sends lead requests for a breeder listing
 * screen, and passes each result back to an attached view. attachView must run before any fetch
 * method, because every method casts the view to Context to check connectivity and read strings.
 * detachView clears the view, and each callback checks for null, so responses that arrive later
 * are dropped. Every method follows the same path: check the network, optionally show a progress
 * dialog, put the parameters into a string map, and call the object in LiveStocApp.HPKD. The work
 * is subscribed on the io scheduler and delivered on the main thread, and the outcome goes to the
 * view as data, as the server's error or as the thrown error's message.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.BreederModelObejct
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.presenter.BreederListingPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.BreederListingView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class BreederListingPresenterImp : BreederListingPresenter<BreederListingView> {

    /**
     * Set by attachView and set to null by detachView. Callbacks test it before use so a request
     * that finishes after detach does nothing. The methods cast it to Context, so the view must
     * also be a Context.
     */
    var mView: BreederListingView? = null

    override fun attachView(view: BreederListingView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    /**
     * The progress dialog is shown on every call here, unlike the other fetch methods. showDialog
     * is not sent with the request; it only goes through to setStateList.
     */
    override fun fetchState(country_id: String, showDialog: Boolean) {
        // When offline, no request is made and only the network message from resources is shown.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()

            // The map is the only input to the call; here it holds the single key country_id, so
            // country_id "5" gives {country_id=5}.
            val langMap = HashMap<String, String>()
            langMap["country_id"] = country_id

            // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread)
            // lets both consumers below touch the view's UI.
            val profileCall: Observable<CommonModelResponse<StateDataModel>> =
                LiveStocApp.HPKD!!.getStateForPremium(map = langMap).subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
            // The first consumer receives the response and the second receives any Throwable the
            // Observable emits instead.
            profileCall?.subscribe(
                object : Consumer<CommonModelResponse<StateDataModel>> {
                    override fun accept(response: CommonModelResponse<StateDataModel>) {
                        // The view may have detached while the request was in flight, so the whole
                        // response is skipped when it is null.
                        if (mView != null) {

                            mView!!.hideProgressDialog()

                            LogPrint().e("state", response.toString())
                            Log.e("jsonObject", Gson().toJson(response).toString())
                            // The success flag decides between handing over response.data and
                            // showing response.error.
                            if (response.success) {
                                mView!!.setStateList(response.data, showDialog)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }
                    }
                },
                object : Consumer<Throwable> {
                    // This runs on the main thread as well, so it can hide the dialog and show the
                    // exception's localized message.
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
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }

    }

    /**
     * showLoader decides whether the progress dialog is shown and hidden for the response, and
     * showDialog goes through to setDistrictList. The request sends the given id under the key
     * state_id.
     */
    override fun getDistrictList(id: String, showLoader: Boolean, showDialog: Boolean) {

        if ((mView as Context).isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }

            val langMap = HashMap<String, String>()
            langMap["state_id"] = id

            val profileCall: Observable<CommonModelResponse<DistrictObject>> =
                LiveStocApp.HPKD!!.getDistrictList(map = langMap).subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
            profileCall?.subscribe(
                object : Consumer<CommonModelResponse<DistrictObject>> {
                    override fun accept(response: CommonModelResponse<DistrictObject>) {
                        if (mView != null) {
                            if (showLoader) {
                                mView!!.hideProgressDialog()
                            }

                            Log.e("state", response.toString())
                            Log.e("jsonObject", Gson().toJson(response).toString())
                            if (response.success) {
                                mView!!.setDistrictList(response.data, showDialog)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }
                    }
                },
                object : Consumer<Throwable> {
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
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Each of the seven string arguments goes into the map under a key with the same name.
     * showProgress controls the progress dialog and is also passed to setBreederList as its second
     * argument.
     */
    override fun getBreederListing(
        name: String,
        type: String,
        start: String,
        latitude: String,
        longitude: String,
        language: String,
        category_id: String,
        showProgress: Boolean
    ) {

        if ((mView as Context).isConnectedToInternet()) {
            if (showProgress) {
                mView!!.showProgressDialog()
            }

            val langMap = HashMap<String, String>()
            langMap["name"] = name
            langMap["type"] = type
            langMap["start"] = start
            langMap["latitude"] = latitude
            langMap["longitude"] = longitude
            langMap["language"] = language
            langMap["category_id"] = category_id
            val profileCall: Observable<CommonModelResponse<BreederModelObejct>> =
                LiveStocApp.HPKD!!.getBreederListing(map = langMap).subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
            profileCall?.subscribe(
                object : Consumer<CommonModelResponse<BreederModelObejct>> {
                    override fun accept(response: CommonModelResponse<BreederModelObejct>) {
                        if (mView != null) {
                            if (showProgress) {
                                mView!!.hideProgressDialog()
                            }

                            Log.e("state", response.toString())
                            Log.e("jsonObject", Gson().toJson(response).toString())
                            // On failure the view gets both the error text and
                            // setNoListingAvailable, so it can show an empty state as well as the
                            // message.
                            if (response.success) {
                                mView!!.setBreederList(response.data, showProgress)
                            } else {
                                mView!!.showError(response.error)
                                mView!!.setNoListingAvailable()
                            }
                        }
                    }
                },
                object : Consumer<Throwable> {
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
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * The request sends users_id, lead_user_id, perposs and type unchanged. The response is a
     * CommonResponse without a data payload.
     */
    override fun generateLead(
        users_id: String,
        lead_user_id: String,
        perposs: String,
        type: String,
        showProgress: Boolean
    ) {

        if ((mView as Context).isConnectedToInternet()) {
            if (showProgress) {
                mView!!.showProgressDialog()
            }

            val langMap = HashMap<String, String>()
            langMap["users_id"] = users_id
            langMap["lead_user_id"] = lead_user_id
            langMap["perposs"] = perposs
            langMap["type"] = type

            val profileCall: Observable<CommonResponse> =
                LiveStocApp.HPKD!!.generateLeadBreeder(map = langMap).subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
            profileCall?.subscribe(
                object : Consumer<CommonResponse> {
                    override fun accept(response: CommonResponse) {
                        if (mView != null) {
                            if (showProgress) {
                                mView!!.hideProgressDialog()
                            }

                            Log.e("state", response.toString())
                            Log.e("jsonObject", Gson().toJson(response).toString())
                            // On success the view receives the server's msg and its show_detail
                            // value through requestSent.
                            if (response.success) {
                                mView!!.requestSent(response.msg, response.show_detail)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }
                    }
                },
                object : Consumer<Throwable> {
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
            // Offline behaviour matches the other methods: nothing is sent and the network message
            // is shown.
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
}
