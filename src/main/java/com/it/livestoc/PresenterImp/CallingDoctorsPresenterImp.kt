/*
 * Connects the calling-doctor screens to the backend service returned by LiveStocApp.getHPKD().
 * Each request method first checks connectivity, then builds a form map, runs the call on the IO
 * scheduler and handles the result on the main thread. attachView must run first, because it sets
 * both mView and mContext and every request dereferences both with !!. Listings, sections,
 * languages and call confirmations go straight to the attached view. Rating and wallet results are
 * instead posted on the default EventBus. detachView only clears mView, so callbacks that arrive
 * later skip their view updates.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.activities.DoctorsRating
import com.it.livestoc.fragment.CallDocFilter
import com.it.livestoc.fragment.DocCallHistory
import com.it.livestoc.fragment.DoctorListingCall
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.DoctorRatingResponse
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.presenter.CallingDoctorsPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.CallingDoctorsView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Presenter for the CallingDoctorsView contract. It holds one view and one Context at a time, and
 * both are replaced on each attachView.
 */
class CallingDoctorsPresenterImp : CallingDoctorsPresenter<CallingDoctorsView> {
    /**
     * Only attachView sets this. It stays null if the view is none of the four handled types, and
     * then any request fails at mContext!! before doing network work.
     */
    private var mContext: Context? = null
    var mView: CallingDoctorsView? = null
    override fun attachView(view: CallingDoctorsView) {
        this.mView = view
        // Each of the three fragment views yields its hosting activity, which is null if the
        // fragment is not attached yet. DoctorsRating is itself a Context and is cast directly.
        // mView is assigned in all cases, even when no branch matches.
        if (mView is DoctorListingCall) {
            mContext = (view as Fragment).activity
        } else if (mView is CallDocFilter) {
            mContext = (view as Fragment).activity
        } else if (mView is DocCallHistory) {
            mContext = (view as Fragment).activity
        } else if (mView is DoctorsRating) {
            mContext = view as Context
        }
    }

    /**
     * Only the view reference is dropped; mContext keeps pointing at the last activity until the
     * next attachView.
     */
    override fun detachView() {
        mView = null
    }

    /**
     * Requests one page of callable doctors filtered by language, expertise, specialisation,
     * qualification, name, price and location. The results go to setListing together with the
     * server's count.
     */
    override fun getDocListing(
        users_id: String, speci_id: String, expertise: String,
        qualification: String, page: Int,
        limit: Int, languages: String, name: String,
        price: String, latitude: String, langitude: String, showLoader: Boolean
    ) {
        // When offline, no request is made and the view gets the localized check_your_network text
        // instead.
        if (mContext!!.isConnectedToInternet()) {
            // With showLoader false, no dialog is shown, and the success handler matches this by
            // hiding only when showLoader is true. The failure handler hides regardless.
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val map = java.util.HashMap<String, String>()
            map.put("languages", languages)
            map.put("expertise_list_num", expertise)
            map.put("specialisation_list", speci_id)
            map.put("qualification", qualification)
            // The page number is sent as text under "start", e.g. page 3 becomes "3".
            map.put("start", page.toString() + "")
            map.put("name", name)
            map.put("price", price)
            map.put("latitude", latitude)
            map.put("langitude", langitude)
            // getHPKD()!! throws if the app has no service instance. The subscription itself is
            // not stored, so it cannot be cancelled from here.
            LiveStocApp.Companion.getHPKD()!!.getCallingDocListing(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    Consumer<CommonModelResponse<CallingDocModel>> { response ->
                        if (mView != null && showLoader) {
                            mView!!.hideProgressDialog()
                        }
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            if (mView != null) {
                                // response.count is converted with toInt() and passed with the
                                // page data, so the view can compare loaded items against the
                                // total.
                                mView!!.setListing(response.data, (response.count).toInt())
                            }

                        } else {
                            if (mView != null) {
                                mView!!.showError(response.error)
                            }

                        }
                    },
                    Consumer { throwable ->
                        throwable.printStackTrace()
                        // On a failed request, only the dialog is hidden here. Unlike
                        // getExpertSections and chooseLanguage, no error text reaches the view.
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }

                    })
        } else {
            if (mView != null) mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Fetches the expertise sections with no filters and always shows the progress dialog while
     * loading.
     */
    override fun getExpertSections() {
        if (mContext!!.isConnectedToInternet()) {
            mView!!.showProgressDialog()
            LiveStocApp.Companion.getHPKD()!!.getExpertSections()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    Consumer<SectionsResponse> { response ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        if (response.success) {
                            // The safe call has the same effect as the explicit null checks
                            // elsewhere: nothing happens once the view is detached.
                            mView?.setExpertise(response)
                        } else {
                            mView?.showError(response.error)
                        }
                    },
                    Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            // message is nullable, and toString() on a null message yields the
                            // text "null", which is what the view would display.
                            mView!!.showError(throwable.message.toString())
                        }
                        mView?.hideProgressDialog()
                    })
        } else {
            if (mView != null) mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Loads the selectable languages and hands the list to setLanguage, using the same progress
     * and error handling as getExpertSections.
     */
    override fun chooseLanguage() {
        if (mContext!!.isConnectedToInternet()) {
            mView!!.showProgressDialog()
            LiveStocApp.Companion.getHPKD()!!.getLanguage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    Consumer<CommonModelResponse<LanguageModel>> { response ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        if (response.success) {
                            mView?.setLanguage(response.data)
                        } else {
                            mView?.showError(response.error)
                        }
                    },
                    Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.showError(throwable.message.toString())
                        }
                        mView?.hideProgressDialog()
                    })
        } else {
            if (mView != null) mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Only doctor_id is sent. The rating itself is not given to the view but broadcast on
     * EventBus.
     */
    override fun getDocRating(users_id: String, doctor_id: String) {
        if (mContext!!.isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val map = java.util.HashMap<String, String>()
            map.put("doctor_id", doctor_id)
            LiveStocApp.Companion.getHPKD()!!.getDocRating(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    Consumer<CommonModelResponse<DoctorRatingResponse>> { response ->
                        if (mView != null) {
                            // All success handling sits inside this null check, so after
                            // detachView not even the EventBus post happens.
                            mView!!.hideProgressDialog()
                            LogPrint().e("state", "" + response)
                            Log.e("jsonObject", "" + Gson().toJson(response))
                            if (response.success) {
                                if (mView != null) {
                                    // EventBus delivers by runtime class, so subscribers
                                    // registered for CommonModelResponse receive this. The generic
                                    // type argument is not part of that match.
                                    EventBus.getDefault().post(response)
                                }
                            } else {
                                if (mView != null) {
                                    // A server-side failure here is shown as a snackbar, not
                                    // through showError as in the other methods.
                                    mView!!.showSnackBarMsg(response.error)
                                }
                            }
                        }

                    },
                    Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            if (mView != null) mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Asks the server whether the wallet covers a call with this doctor. phoneNumber is not sent;
     * it is only attached to the response afterwards.
     */
    override fun checkWalletAmount(users_id: String, product_type: String, doctor_id: String, type: String, currency: String, user_type: String, request_status: String, phoneNumber: String, showProgress: Boolean) {
        if (mContext!!.isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map.put("users_id", users_id)
            map.put("product_type", product_type)
            map.put("doctor_id", doctor_id)
            map.put("type", type)
            map.put("currency", currency)
            map.put("user_type", user_type)
            map.put("request_status", request_status)
            LiveStocApp.Companion.getHPKD()!!.checkWalletBalanceForDoc(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    Consumer<CheckWalletResponse> { response ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            LogPrint().e("state", "" + response)
                            Log.e("jsonObject", "" + Gson().toJson(response))
                            if (mView != null) {
                                if (response.success) {
                                    // The caller's phoneNumber and doctor_id are copied onto the
                                    // response before posting, so the EventBus subscriber receives
                                    // them together with the balance result.
                                    response.phoneNumber = phoneNumber
                                    response.doctor_id = doctor_id
                                    EventBus.getDefault().post(response)
                                } else {
                                    mView!!.showError(response.error)
                                }
                            }
                        }


                    },
                    Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            // The safe-call chain ends in !!, so a null mContext still throws here, just as with
            // mContext!! above.
            if (mView != null) mView!!.showMessage(mContext?.resources?.getString(R.string.check_your_network)!!)
        }
    }

    /**
     * Asks the server to start a call between the customer user_id and the doctor docotr_id.
     * status is fixed at "1", the agent type at "0" and the customer type at "2".
     */
    override fun callDoctorAPI(user_id: String, docotr_id: String, number1: String, number2: String, duration: String, type: String) {
        if (mContext!!.isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val map = java.util.HashMap<String, String>()
            map.put("user_id_customer", user_id)
            map.put("user_id_agent", docotr_id)
            map.put("status", "1")
            // The two numbers are crossed. For a call with number1 = A and number2 = B, the map
            // gets "number2" = A and "number1" = B, so callers must supply them in this order.
            map.put("number2", number1)
            map.put("user_type_agent", "0")
            map.put("user_type_customer", "2")
            map.put("number1", number2)
            map.put("duration", duration)
            LiveStocApp.Companion.getHPKD()!!.callToDoctor(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    Consumer<CommonResponse> { response ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            LogPrint().e("state", "" + response)
                            Log.e("jsonObject", "" + Gson().toJson(response))
                            if (mView != null) {
                                if (response.success) {
                                    // The server's msg text is shown as the confirmation.
                                    mView!!.showCallConfirmation(response.msg)
                                } else {
                                    mView!!.showError(response.error)
                                }
                            }
                        }
                    },
                    Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            if (mView != null) mView!!.showMessage(mContext?.resources?.getString(R.string.check_your_network)!!)
        }
    }

    /**
     * Works like getDocListing but uses the history endpoint. It sends users_id and a fixed type
     * instead of latitude and longitude, and fills the same setListing callback.
     */
    override fun getCallHistory(
        users_id: String, speci_id: String, expertise: String, qualification: String, page: Int,
        limit: Int, language: String, name: String,
        price: String, showLoader: Boolean
    ) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val map = java.util.HashMap<String, String>()
            map.put("languages", language)
            map.put("expertise_list_num", expertise)
            map.put("specialisation_list", speci_id)
            map.put("qualification", qualification)
            map.put("start", page.toString() + "")
            map.put("name", name)
            map.put("price", price)
            map.put("users_id", users_id)
            // type is always "0" for this history request; callers cannot choose another value.
            map.put("type", "0")
            LiveStocApp.Companion.getHPKD()!!.getCallingDocHistory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    Consumer<CommonModelResponse<CallingDocModel>> { response ->
                        if (mView != null && showLoader) {
                            mView!!.hideProgressDialog()
                        }
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            if (mView != null) {
                                mView!!.setListing(response.data, (response.count).toInt())
                            }
                        } else {
                            if (mView != null) {
                                mView!!.showError(response.error)
                            }
                        }
                    },
                    Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            // This runs even when showLoader was false, so hideProgressDialog must
                            // cope with no dialog being shown.
                            mView!!.hideProgressDialog()
                        }

                    })
        } else {
            if (mView != null) mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }

}
