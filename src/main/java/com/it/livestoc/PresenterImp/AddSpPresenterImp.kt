/*
 * Presenter that turns view requests into HTTP calls and hands the results back to an attached
 * AddSpView. Each public method first checks connectivity through the view's Context and then
 * builds a String-to-String map of request fields. It subscribes to an RxJava call on
 * LiveStocApp.HPKD, or on LiveStocApp.Networkinig for states, running the call on the io scheduler
 * and the callbacks on the Android main thread. Callbacks reach the view only through the mView
 * field, which attachView sets and detachView clears, so a result that arrives after detach is
 * dropped. attachView must be called before any request method.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.presenter.AddSpPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.AddSpView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * The view type is fixed to AddSpView, and the view must also be a Context, because every request
 * method casts it for connectivity checks and string resources.
 */
class AddSpPresenterImp : AddSpPresenter<AddSpView> {

    /**
     * Shared by every callback and cleared by detachView; callbacks re-check it for null because a
     * response can arrive after the screen has detached.
     */
    var mView: AddSpView? = null

    /**
     * Variant of the listing request that also sends vt_type; the response handling is the same as
     * the two-argument overload. No progress dialog is shown here, but it is hidden on completion
     * in case the caller opened one.
     */
    override fun getAiListing(state_id: String, vt_typt: String, app_status: String) {
        // The cast runs before any null check, so calling this with no view attached throws
        // instead of returning quietly.
        if ((mView as Context).isConnectedToInternet()) {


            val jsonObject = HashMap<String, String>()
            jsonObject["state_name"] = state_id
            jsonObject["type"] = app_status
            jsonObject["vt_type"] = vt_typt

            // With RxJava 2 lambda subscribers, an exception thrown in the success consumer, such
            // as response.data being null on success, is passed to the error consumer below.
            LiveStocApp.HPKD!!.getAiListing(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("dashboard", "$response")
                    if (response.success) {
                        mView!!.settingData(response.data!!)
                    } else {
                        // A response that arrives but reports failure shows the server's error
                        // text, while a transport failure shows the exception message instead.
                        mView!!.showSnackBarMsg(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()

                }
            })
        } else {
            if (mView != null) {
                // Offline path: nothing is sent, and the shimmer is cleared so a loading
                // placeholder does not stay on screen.
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

                mView!!.hideShimmer()
            }
        }
    }

    /**
     * Same as the overload above without vt_type, so the request map holds only state_name and
     * type.
     */
    override fun getAiListing(state_id: String, app_status: String) {
        if ((mView as Context).isConnectedToInternet()) {

            val jsonObject = HashMap<String, String>()
            jsonObject["state_name"] = state_id
            jsonObject["type"] = app_status

            LiveStocApp.HPKD!!.getAiListing(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("dashboard", "$response")
                    if (response.success) {
                        mView!!.settingData(response.data!!)
                    } else {
                        mView!!.showSnackBarMsg(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()

                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
                mView!!.hideShimmer()
            }
        }
    }

    /**
     * Loads the provider linked to a user; the empty second argument to setProvider tells the view
     * there is no server message to show, unlike addServiceProvider.
     */
    override fun getServiceProvider(users_id: String) {
        if ((mView as Context).isConnectedToInternet()) {

            mView!!.showProgressDialog()
            val jsonObject = HashMap<String, String>()
            jsonObject["users_id"] = users_id

            LiveStocApp.HPKD!!.getServiceProvider(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    LogPrint().e("dashboard", "$response")
                    if (response.success) {
                        // Passing "" as the message keeps the view's setProvider call shape the
                        // same as after adding a provider.
                        mView!!.setProvider(response.data!!, "")
                    } else {
                        mView!!.showSnackBarMsg(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                }
            })
        } else {
            if (mView != null) mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

        }
    }

    /**
     * Links the user to a provider through the referral id and, on success, gives the view both
     * the returned data and the server's msg.
     */
    override fun addServiceProvider(users_id: String, refral_id: String) {
        if ((mView as Context).isConnectedToInternet()) {

            mView!!.showProgressDialog()
            val jsonObject = HashMap<String, String>()
            jsonObject["users_id"] = users_id
            jsonObject["refral_id"] = refral_id

            LiveStocApp.HPKD!!.addServiceProvider(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    LogPrint().e("dashboard", "$response")
                    if (response.success) {
                        mView!!.setProvider(response.data!!, response.msg)
                    } else {
                        mView!!.showSnackBarMsg(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                }
            })
        } else {
            if (mView != null) mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

        }
    }

    /**
     * Sends a request to update the referral link; only users_id and refral_id go into the request
     * map.
     */
    override fun updateRequest(user_id: String, refral_code: String, app_status: String) {
        if ((mView as Context).isConnectedToInternet()) {

            mView!!.showProgressDialog()
            val jsonObject = HashMap<String, String>()
            jsonObject["users_id"] = user_id
            jsonObject["refral_id"] = refral_code

            LiveStocApp.HPKD!!.requestToUpdate(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    LogPrint().e("dashboard", "$response")
                    if (response.success) {
                        // On success the server's msg is shown through showError, so the view uses
                        // one display path for both outcomes of this request.
                        mView!!.showError(response.msg)
                    } else {
                        mView!!.showSnackBarMsg(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                }
            })
        } else {
            if (mView != null) mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

        }
    }

    /**
     * Nearby search around a bull and a point. isLoading(true) is paired with isLoading(false) on
     * success, on failure and when offline, so the view's loading flag is always reset.
     */
    override fun getNearByListing(bull_id: String, latitude: String, langitute: String) {
        if ((mView as Context).isConnectedToInternet()) {

            mView!!.showProgressDialog()
            mView!!.isLoading(true)
            val jsonObject = HashMap<String, String>()
            jsonObject["bull_id"] = bull_id
            jsonObject["latitude"] = latitude
            // The key is sent exactly as spelled, "langitute", while the other coordinate requests
            // use "langitude"; changing either spelling changes the request the server receives.
            jsonObject["langitute"] = langitute

            LiveStocApp.HPKD!!.getNearByAI(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.isLoading(false)
                    LogPrint().e("dashboard", "$response")
                    if (response.success) {
                        mView!!.settingData(response.data!!)
                    } else {
                        mView!!.showSnackBarMsg(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                    mView!!.isLoading(false)
                    mView!!.hideShimmer()

                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
                mView!!.hideShimmer()
                mView!!.isLoading(false)
            }
        }
    }

    /**
     * Requests a price calculation; the result goes out on the event bus instead of to mView.
     */
    override fun aiPriceCalculation(bull_id: String, users_id: String, request_status: String, currency: String) {
        if ((mView as Context).isConnectedToInternet()) {


            mView!!.showProgressDialog()
            val jsonObject = HashMap<String, String>()
            jsonObject["bull_id"] = bull_id
            jsonObject["users_id"] = users_id
            jsonObject["request_status"] = request_status
            jsonObject["currency"] = currency

            LiveStocApp.HPKD!!.aiRequestPriceCalculationNew(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("dashboard", "$response")
                    if (response.success) {
                        // The whole response object goes to the default EventBus, so only
                        // subscribers registered for its type receive it, and the attached view is
                        // not called on success.
                        EventBus.getDefault().post(response)
                    } else {
                        // A failed calculation is shown through showError, while network
                        // exceptions still go through showSnackBarMsg below.
                        mView!!.showError(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()

                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
                mView!!.hideShimmer()
            }

        }
    }

    /**
     * Checks whether a provider is available near the point for the given order type; on success
     * the view is only told it may continue, and no data is passed along.
     */
    override fun checkNearByListing(bull_id: String, latitude: String, langitute: String, order_type: String, temp: String) {
        if ((mView as Context).isConnectedToInternet()) {

            mView!!.showProgressDialog()
            mView!!.isLoading(true)
            val jsonObject = HashMap<String, String>()
            jsonObject["bull_id"] = bull_id
            jsonObject["latitude"] = latitude
            jsonObject["langitude"] = langitute
            jsonObject["order_type"] = order_type

            // Same threading as the other calls: the request runs on io and the callbacks run on
            // the main thread, so view calls in them touch the UI safely from the correct thread.
            LiveStocApp.HPKD!!.checkNearByServiceProvider(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { response ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            mView!!.isLoading(false)
                            LogPrint().e("dashboard", "$response")
                            if (response.success) {
                                mView!!.allowToMove()
                            } else {
                                mView!!.showError(response.error)
                            }
                        }
                    }, Consumer { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.showSnackBarMsg(e.message.toString())
                            mView!!.hideProgressDialog()
                            mView!!.isLoading(false)
                            mView!!.hideShimmer()
                        }
                    })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
                mView!!.hideShimmer()
                mView!!.isLoading(false)
            }


        }
    }

    /**
     * Fetches the state list for a country. showLoader controls whether the progress dialog is
     * shown and later hidden, and showDialog chooses between opening a picker and just filling the
     * list. For example, getState(id, false, true) shows no loader and opens the dialog with the
     * result.
     */
    override fun getState(countryId: String, showLoader: Boolean, showDialog: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {

            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = HashMap<String, String>()
            jsonObject["country_id"] = countryId
            // Uses the second client, LiveStocApp.Networkinig, rather than HPKD.
            LiveStocApp.Networkinig!!.getZip(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { response ->
                        if (mView != null && showLoader)
                            mView!!.hideProgressDialog()
                        LogPrint().e("state", "$response")
                        // The response is logged twice, once through its toString and once as Gson
                        // JSON.
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        // A response with success false reaches no view method, so the view
                        // receives no message for it.
                        if (response.success) {
                            if (mView != null)
                                if (showDialog)
                                    mView!!.openStateDialog(response.data)
                                else
                                    mView!!.setStateList(response.data)
                        }
                    }, Consumer { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            // The error path hides the dialog whatever showLoader was, which is
                            // harmless if no dialog is open.
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            if (mView != null)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Nearby listing by coordinates alone; the request map is built only from latitude and
     * langitude, and results go to settingData like the other listing calls.
     */
    override fun getAiListingByLatLong(state_id: String, app_status: String, latitude: String, langitute: String) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            mView!!.isLoading(true)
            val jsonObject = HashMap<String, String>()
            jsonObject["latitude"] = latitude
            jsonObject["langitude"] = langitute

            LiveStocApp.HPKD!!.getNearByAILatLong(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.isLoading(false)
                    LogPrint().e("dashboard", "$response")
                    if (response.success) {
                        mView!!.settingData(response.data!!)
                    } else {
                        mView!!.showSnackBarMsg(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                    mView!!.isLoading(false)
                    mView!!.hideShimmer()

                }
            })
        } else {
            if (mView != null) {
                // The offline branch undoes the same UI states that the success and failure
                // callbacks do: the shimmer and the loading flag.
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
                mView!!.hideShimmer()
                mView!!.isLoading(false)
            }
        }

    }

    /**
     * Must be called before any request method, because each one casts mView to Context straight
     * away.
     */
    override fun attachView(view: AddSpView) {
        mView = view
    }

    /**
     * After this, pending callbacks find mView null and skip all view updates. Any later request
     * call fails at its Context cast until attachView is called again.
     */
    override fun detachView() {
        mView = null
    }


}
