/*
 * Drives a doctor-listing screen by turning its inputs into form maps and sending them through the
 * LiveStocApp.HPKD service on an RxJava io thread, with results delivered back on the Android main
 * thread. The screen attaches itself through attachView and must be both a DoctorListingView and a
 * Context, because every request first casts mView to Context to check connectivity and to read
 * strings. Each request follows the same path: an offline check, an optional progress dialog, map
 * building, the call, and then a callback that does nothing if detachView has cleared mView in the
 * meantime. Most results go straight to view methods, while a successful wallet check is instead
 * broadcast on the default EventBus.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.DocDetailObject
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.model.WalletBalanceLeadModelResponse
import com.it.livestoc.presenter.DoctorListingPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.DoctorListingView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Holds no state besides the view reference, so one instance can be attached and detached
 * repeatedly; requests started before detachView still complete, but their callbacks skip the
 * view.
 */
class DoctorListingPresenterImp : DoctorListingPresenter<DoctorListingView> {
    /**
     * Set by attachView and cleared by detachView; every callback tests it for null first, so a
     * response that arrives after the screen detaches updates nothing.
     */
    var mView: DoctorListingView? = null

    /**
     * Loads the state list for country_code and passes showDialog unchanged to settingStateData;
     * this method does not read showDialog itself.
     */
    override fun fetchStateListing(country_code: String, showDialog: Boolean) {
        // The cast needs the attached view to be a Context, so attachView must run before this
        // call.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()

            val map = HashMap<String, String>()
            map["country_id"] = country_code

            // subscribeOn moves the network call onto the io scheduler, and observeOn brings the
            // callback back to the main thread, where the view methods below are called.
            LiveStocApp.HPKD!!.getStateForPremium(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.let {
                        // On any server reply, the progress dialog and the shimmer are both hidden
                        // before branching, so the loading UI is cleared whether success is true
                        // or false.
                        it.subscribe(Consumer<CommonModelResponse<StateDataModel>> { response ->
                            if (mView != null) {
                                mView?.hideProgressDialog()
                                mView?.hideShimmer()
                                LogPrint().e("state", response.toString())
                                // Each reply is logged twice: once through LogPrint, and once as
                                // Gson-serialized JSON under the jsonObject tag.
                                Log.e("jsonObject", Gson().toJson(response))
                                if (response.success) {
                                    mView?.settingStateData(response.data, showDialog)
                                } else {
                                    mView?.showError(response.error)
                                }
                            }

                        }, Consumer { throwable ->
                            throwable.printStackTrace()
                            // On a transport or parsing error, the same loading UI is cleared and
                            // the throwable's localized message is shown.
                            if (mView != null) {
                                mView?.hideProgressDialog()
                                mView?.hideShimmer()
                                mView?.showError(throwable.localizedMessage)
                            }
                        })
                    }
        } else {
            // When offline, only the shimmer is cleared, because no progress dialog was opened;
            // then the network warning from resources is shown.
            mView?.hideShimmer()
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Builds the doctor search query. userId is accepted but never placed in the map. showLoader
     * gates both the dialog and most user-facing error output, so a call with it set to false
     * stays silent on failure.
     */
    override fun fetchDoctorListing(userId: String, type: String, page: Int, lat: String, longitude: String, distance: String, state_code: String, premium_type: String, speci_id: String, languages: String, name: String, expertise: String, price_status: String, showLoader: Boolean, showError: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }

            val map = HashMap<String, String>()
            // type is optional and is sent only when isStringEmpty reports it as non-empty; every
            // other filter is always sent, even when its value is empty.
            if (!type.isStringEmpty()) {
                map["type"] = type
            }
            map["premium_type"] = premium_type
            map["distance"] = distance
            map["latitu"] = lat
            map["langitude"] = longitude
            map["speci_id"] = speci_id
            map["languages"] = languages
            map["name"] = name
            map["expertise"] = expertise
            // start carries the page index as text; for example, page 3 becomes "3".
            map["start"] = page.toString() + ""
            // visiting_set receives price_status unchanged, since it is already a String.
            map["visiting_set"] = price_status.toString() + ""
            map["state_code"] = state_code

            LiveStocApp.HPKD!!.docListing(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.let {
                        it.subscribe(Consumer<CommonModelResponse<DocDetailObject>> { response ->
                            if (mView != null) {
                                if (showLoader) {
                                    mView?.hideProgressDialog()
                                }

                                mView?.hideShimmer()
                                LogPrint().e("state", response.toString())
                                Log.e("jsonObject", Gson().toJson(response))
                                if (response.success) {

                                    // Premium results ("1") go to settingData together with
                                    // response.count converted to Int; any other premium_type goes
                                    // to settingNonPremData without a count.
                                    if (premium_type.equals("1")) {
                                        mView?.settingData(response.data, response.count.toInt())
                                    } else {
                                        mView?.settingNonPremData(response.data)
                                    }
                                } else {
                                    // A failure reply is shown only when showLoader is true.
                                    // Premium "1" reports through noPremDataFound, "0" reports
                                    // through showError only if showError is also true, and any
                                    // other premium_type shows nothing.
                                    if (showLoader) {
                                        if (premium_type.equals("1")) {
                                            mView?.noPremDataFound(response.error)
                                        } else if (premium_type.equals("0")) {
                                            if (showError) {
                                                mView?.showError(response.error)
                                            }
                                        }
                                    }

                                }
                            }

                        }, Consumer { throwable ->
                            throwable.printStackTrace()
                            if (mView != null) {
                                // hideProgressDialog is called even when showLoader was false and
                                // no dialog was opened, while the error text still depends on
                                // showLoader.
                                mView?.hideProgressDialog()
                                mView?.hideShimmer()
                                if (showLoader) {
                                    mView?.showError(throwable.localizedMessage)
                                }
                            }
                        })
                    }
        } else {
            // When offline with showLoader false, the only effect is hiding the shimmer.
            mView?.hideShimmer()
            if (showLoader) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }

    }

    /**
     * Must be given an object that is also a Context, before any fetch method runs, since each of
     * them casts mView.
     */
    override fun attachView(view: DoctorListingView) {
        mView = view
    }

    /**
     * Clearing the reference does not cancel running requests; their callbacks see null and return
     * without touching the view.
     */
    override fun detachView() {
        mView = null
    }


    /**
     * Follows the same flow as fetchDoctorListing but for visit listings: users_id is sent,
     * vacc_term is added only when non-empty, and a successful reply always goes to settingData
     * with the count, whatever premium_type is.
     */
    override fun fetchVisitDoctorListing(userId: String, type: String, page: Int, lat: String, longitude: String, distance: String, state_code: String, premium_type: String, speci_id: String, languages: String, name: String, expertise: String, price_status: String, vacc_term: String, showLoader: Boolean, showError: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val map = HashMap<String, String>()
            map["users_id"] = userId
            if (!type.isStringEmpty()) {
                map["type"] = type
            }
            if (!vacc_term.isStringEmpty()) {
                map["vacc_term"] = vacc_term
            }
            map["premium_type"] = premium_type
            map["distance"] = distance
            map["latitu"] = lat
            map["langitude"] = longitude
            map["speci_id"] = speci_id
            map["languages"] = languages
            map["name"] = name
            map["expertise"] = expertise
            map["start"] = page.toString() + ""
            map["visiting_set"] = price_status.toString() + ""
            map["state_code"] = state_code

            LiveStocApp.HPKD!!.docVisitListing(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.let {
                        it.subscribe(Consumer<CommonModelResponse<DocDetailObject>> { response ->
                            if (mView != null) {
                                if (showLoader) {
                                    mView?.hideProgressDialog()
                                }
                                mView?.hideShimmer()
                                LogPrint().e("state", response.toString())
                                Log.e("jsonObject", Gson().toJson(response))
                                // Unlike fetchDoctorListing, a failure reply here calls showError
                                // whether or not showLoader or showError is set.
                                if (response.success) {
                                    mView?.settingData(response.data, response.count.toInt())
                                } else {
                                    mView?.showError(response.error)
                                }
                            }

                        }, Consumer { throwable ->
                            throwable.printStackTrace()
                            if (mView != null) {
                                mView?.hideProgressDialog()
                                mView?.hideShimmer()
                                if (showLoader) {
                                    mView?.showError(throwable.localizedMessage)
                                }
                            }
                        })
                    }
        } else {
            mView?.hideShimmer()
            if (showLoader) {
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Asks the server whether the wallet covers a visit costing rate. The dialog opens regardless
     * of showProgress, and doctor_id is not sent; doc_id is the key that identifies the doctor
     * here.
     */
    override fun checkVisitWalletAmount(users_id: String, product_type: String, doctor_id: String, type: String, currency: String, user_type: String, request_status: String, rate: String, doc_id: String, detail: DocDetailObject, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["users_id"] = users_id
            map["product_type"] = product_type
            // The fee to check is sent under the amount key, taken from rate.
            map["amount"] = rate
            map["type"] = type
            map["currency"] = currency
            map["user_type"] = user_type
            map["request_status"] = request_status
            map["doc_id"] = doc_id
            // request_id is copied from detail only when isStringEmpty says it is present, and the
            // !! relies on that check having passed.
            if (!detail.request_id.isStringEmpty()) {
                map["request_id"] = detail.request_id!!
            }
            LiveStocApp.HPKD!!.checkWalletBalanceVISIT(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.let {
                        it.subscribe(Consumer<WalletBalanceLeadModelResponse> { response ->
                            if (mView != null) {
                                mView!!.hideProgressDialog()
                            LogPrint().e("getLeads", response.toString())
                            if (response.success) {
                                // Only the first entry of response.data is passed to
                                // showVisitBalanceDialog.
                                mView!!.showVisitBalanceDialog(response.data[0])
                            } else {
                                mView!!.showError(response.error)
                            }
                            }
                        }, Consumer { throwable ->
                            throwable.printStackTrace()
                            if (mView != null) {
                                // Here the raw message is shown before the dialog is hidden. A
                                // null message appears as the text "null", because Kotlin's
                                // toString on a null String? returns that word.
                                mView!!.showError(throwable.message.toString())
                            mView!!.hideProgressDialog()
                            }
                        })
                    }
        } else {
            // The offline branches of the wallet, request and call methods clear no shimmer; they
            // only show the network message.
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Sends the visit request together with the amount, location and address. The dialog always
     * opens, and showProgress is not read.
     */
    override fun sendVisitationRequest(log_id: String, doc_id: String, users_id: String, type: String, latitude: String, langitude: String, address: String, amount: String, detail: DocDetailObject, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["log_id"] = log_id
            map["doc_id"] = doc_id
            map["amount"] = amount
            map["users_id"] = users_id
            map["type"] = type
            map["latitude"] = latitude
            map["langitude"] = langitude
            map["address"] = address
            if (!detail.request_id.isStringEmpty()) {
                map["request_id"] = detail.request_id!!
            }
            // A non-empty detail.doc_id overwrites the doc_id parameter stored above; with doc_id
            // "5" and detail.doc_id "9", the server receives "9".
            if (!detail.doc_id.isStringEmpty()) {
                map["doc_id"] = detail.doc_id!!
            }
            LiveStocApp.HPKD!!.sendRequestVisit(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.let {
                        it.subscribe(Consumer<CommonResponse> { response ->
                            if (mView != null) {
                                mView!!.hideProgressDialog()
                            LogPrint().e("getLeads", response.toString())
                            if (response.success) {
                                // The server's msg goes to visitRequestSent, the same view
                                // callback that generateLead uses on success.
                                mView!!.visitRequestSent(response.msg)

                            } else {
                                mView!!.showError(response.error)
                            }
                            }
                        }, Consumer { throwable ->
                            throwable.printStackTrace()
                            if (mView != null) {
                                mView!!.showError(throwable.message.toString())
                            mView!!.hideProgressDialog()
                            }
                        })
                    }
        } else {
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Registers a lead for a doctor, with the purpose text under the perposs key. Success is
     * reported through visitRequestSent, so the view cannot tell it apart from a visit request by
     * the callback alone.
     */
    override fun generateLead(users_id: String, doc_id: String, perposs: String, type: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["users_id"] = users_id
            map["doc_id"] = doc_id
            map["perposs"] = perposs
            map["type"] = type
            LiveStocApp.HPKD!!.generateLeadToDoctor(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.let {
                        it.subscribe(Consumer<CommonResponse> { response ->
                            if (mView != null) {
                                mView!!.hideProgressDialog()
                            LogPrint().e("generateLeadToDoctor", response.toString())
                            if (response.success) {
                                mView!!.visitRequestSent(response.msg)
                            } else {
                                mView!!.showError(response.error)
                            }
                            }
                        }, Consumer { throwable ->
                            throwable.printStackTrace()
                            if (mView != null) {
                                mView!!.showError(throwable.message.toString())
                            mView!!.hideProgressDialog()
                            }
                        })
                    }
        } else {
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }


    /**
     * Asks the server to start a call between the customer and the doctor, with fixed values:
     * status 1, agent user type 0 and customer user type 2.
     */
    override fun callDoctorAPI(user_id: String, docotr_id: String, number1: String, number2: String, duration: String, type: String) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["user_id_customer"] = user_id
            map["user_id_agent"] = docotr_id
            map["status"] = "1"
            // The phone parameters cross over: number1 is sent under the number2 key, and number2
            // under the number1 key.
            map["number2"] = number1
            map["user_type_agent"] = "0"
            map["user_type_customer"] = "2"
            map["number1"] = number2
            map["duration"] = duration
            LiveStocApp.HPKD!!.callToDoctor(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.let {
                        it.subscribe(Consumer<CommonResponse> { response ->
                            if (mView != null) {
                                mView?.hideProgressDialog()
                                LogPrint().e("state", response.toString())
                                Log.e("jsonObject", Gson().toJson(response))

                                if (mView != null) {
                                    if (response.success) {
                                        mView?.showCallConfirmation(response.msg)
                                    } else {
                                        mView?.showError(response.error)
                                    }
                                }

                            }

                        }, Consumer { throwable ->
                            throwable.printStackTrace()
                            // A failed call only hides the dialog, and no error text reaches the
                            // user.
                            if (mView != null)
                                mView?.hideProgressDialog()
                        })
                    }
        } else {
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Checks whether the wallet covers contacting a doctor. phoneNumber is not sent to the server;
     * instead it is attached to the reply, so EventBus subscribers receive it together with
     * doctor_id.
     */
    override fun checkWalletAmount(users_id: String, product_type: String, doctor_id: String, type: String, currency: String, user_type: String, request_status: String, phoneNumber: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["users_id"] = users_id
            map["product_type"] = product_type
            map["doctor_id"] = doctor_id
            map["type"] = type
            map["currency"] = currency
            map["user_type"] = user_type
            map["request_status"] = request_status
            LiveStocApp.HPKD!!.checkWalletBalanceForDoc(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.let {
                        it.subscribe(Consumer<CheckWalletResponse> { response ->
                            if (mView != null) {
                                mView?.hideProgressDialog()
                                Log.e("BalanceForDoc", Gson().toJson(response))
                                if (mView != null) {
                                    if (response.success) {
                                        // The result is handed to subscribers through EventBus
                                        response.phoneNumber = phoneNumber
                                        response.doctor_id = doctor_id
                                        // The post happens on the main thread, because this
                                        // callback runs after observeOn. No view method is called
                                        // on success, so the screen learns the result only if
                                        // something subscribes to CheckWalletResponse events.
                                        EventBus.getDefault().post(response)
                                    } else {
                                        mView?.showError(response.error)
                                    }
                                }

                            }

                        }, Consumer { throwable ->
                            throwable.printStackTrace()
                            // A transport error only hides the dialog and shows no message.
                            if (mView != null)
                                mView?.hideProgressDialog()
                        })
                    }
        } else {
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }


    /**
     * Sends a background notice to the doctor carrying the user's name. detail, position,
     * checkWalletResponse and walletBalance are not sent; they are handed back untouched to
     * silentCallSuccess, so the view can continue with the context it had when it made the call.
     */
    override fun silentRequestToDocForVisit(log_id: String, doc_id: String, users_id: String, type: String, latitude: String, langitude: String, address: String, detail: DocDetailObject?, position: Int, checkWalletResponse: CheckWalletResponse?, walletBalance: ConsumeWalletModel?, userName: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            // The dialog opens only when showProgress is true, yet both callbacks call
            // hideProgressDialog either way.
            if (showProgress) {
                mView!!.showProgressDialog()
            }
            val map = HashMap<String, String>()
            map["log_id"] = log_id
            map["address"] = address
            map["latitude"] = latitude
            map["users_id"] = users_id
            map["type"] = type
            map["doc_id"] = doc_id
            map["langitude"] = langitude
            map["name"] = userName
            LiveStocApp.HPKD!!.silentCallToDoc(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.let {
                        it.subscribe(Consumer<CommonResponse> { response ->
                            if (mView != null) {
                                mView?.hideProgressDialog()
                                Log.e("silentRequest", Gson().toJson(response))
                                // A failure reply produces no message and no callback, so the view
                                // hears back only when success is true.
                                if (response.success) {
                                    if (mView != null)
                                        mView?.silentCallSuccess(detail, position, checkWalletResponse, walletBalance)
                                }
                            }

                        }, Consumer { throwable ->
                            throwable.printStackTrace()
                            if (mView != null)
                                mView?.hideProgressDialog()
                        })
                    }
        } else {
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }


}
