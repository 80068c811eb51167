/*
 * Runs the login flow's network requests (mobile-number check, country codes, states, districts,
 * OTP send and verify) for one attached view. Each method checks connectivity, optionally shows a
 * loader, starts an Rx call on the IO scheduler and handles the result on the main thread. The
 * only state is the nullable mView, set by attachView and cleared by detachView. Most callbacks
 * re-check it so that a response arriving after detach does not touch the view. Results go back
 * through LoginView callbacks, except country codes, which are saved locally and may be broadcast
 * on the EventBus.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.LoginPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.saveCountryResponce
import com.it.livestoc.views.LoginView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

class LoginPresenterImp : LoginPresenter<LoginView> {

    /**
     * The view that gets every result; null while detached, so callbacks test it before use.
     */
    var mView: LoginView? = null

    override fun verifyNumber(
        mobileCode: String,
        mobileNumber: String,
        showLoader: Boolean
    ) {
        // The view must also be a Context, and a view must be attached, because casting a null
        // mView to Context throws before any request starts.
        val context = mView as Context
        if (context.isConnectedToInternet()) {
            // The loader appears only when showLoader is true; the success path hides it under the
            // same flag, but the error path always hides it.
            if (showLoader)
                mView!!.showProgressDialog()
            // Request body: the code and number are sent under the keys mobile_code and mobile.
            val map = HashMap<String, String>()
            map["mobile_code"] = mobileCode
            map["mobile"] = mobileNumber
            LiveStocApp.networkinig!!.validateLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({

                    if (mView != null && showLoader)
                        mView!!.hideProgressDialog()
                    LogPrint().e("state", "" + it)
                    val jsonObject = Gson().toJson(it)
                    Log.e("jsonObject", "" + jsonObject)
                    // A successful check passes the response data to checkUserIsNew, which
                    // receives it without any change.
                    if (it.success) {
                        if (mView != null)
                            mView!!.checkUserIsNew(it.data)
                    } else if (mView != null) {
                        // On failure only the first error string is read; if it contains the
                        // not-registered text the view opens sign-up with that text, otherwise the
                        // text is shown as a message.
                        if (it.error.get(0)
                                .contains("This Mobile No is not register with livestoc, kindly register")
                        )
                            mView!!.openSignupScreen(it.error.get(0))
                        else
                            mView!!.showMessage(it.error.get(0))
                    }
                }, {
                    // A transport or parse failure only hides the loader; no message reaches the
                    // user.
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                })
        } else {
            // When offline, no request is made and the network-check string resource is shown
            // instead.
            if (mView != null)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Fetches the states for a country by sending country_id to getZip.
     */
    override fun getState(countryId: String, showLoader: Boolean, showDialog: Boolean) {

        val context = mView as Context
        if (context.isConnectedToInternet()) {
            if (showLoader)
                mView!!.showProgressDialog()

            val map = HashMap<String, String>()
            map["country_id"] = countryId

            LiveStocApp.networkinig!!.getZip(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({

                    if (mView != null && showLoader)
                        mView!!.hideProgressDialog()
                    LogPrint().e("state", "" + it)
                    val jsonObject = Gson().toJson(it)
                    Log.e("jsonObject", "" + jsonObject)
                    // showDialog selects the target: true opens the picker dialog with the list,
                    // false only sets the list. A response with success false is ignored silently.
                    if (it.success && mView != null) {
                        if (showDialog)
                            mView!!.openStateDialog(it.data)
                        else
                            mView!!.setStateList(it.data)
                    }
                }, {
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                })
        } else {
            if (mView != null)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Loads the country code list; nothing is returned to the view directly.
     */
    override fun getCountryCode(showLoader: Boolean, showDialog: Boolean) {

        val context = mView as Context

        if (context.isConnectedToInternet()) {
            if (showLoader)
                mView!!.showProgressDialog()
            LiveStocApp.networkinig!!.getCountryCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    if (mView != null && showLoader)
                        mView!!.hideProgressDialog()
                    LogPrint().e("categories", "" + it)
                    val jsonObject = Gson().toJson(it)
                    Log.e("jsonObject", "" + jsonObject)
                    if (it.success) {
                        // Saves a copy of the data as an ArrayList even when no view is attached,
                        // because this branch never checks mView.
                        saveCountryResponce(ArrayList(it.data))
                        if (showDialog) {
                            // Subscribers receive the list through the default EventBus only when
                            // showDialog is set.
                            EventBus.getDefault().post(it.data)
                        }
                    }
                }, {
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                })
        } else {
            if (mView != null)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Sends the entered OTP and the phone number for verification. The loader is shown whatever
     * showProgress holds.
     */
    override fun verifyOtp(data: String, phn: String, showProgress: Boolean) {

        val context = mView as Context

        if (context.isConnectedToInternet()) {
            mView!!.showProgressDialog()
            LiveStocApp.verifyOtp()!!.verifyOtp(data, phn).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer { t ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    LogPrint().e("categories", "" + t)
                    val jsonObject = Gson().toJson(t)
                    Log.e("jsonObject", "" + jsonObject)
                    // The JSON is not parsed at all once the view has been detached.
                    if (mView == null) return@Consumer
                    try {
                        // The response is parsed from its toString() text; a missing Status or
                        // Details key raises JSONException, whose message is then shown.
                        val mainObject = JSONObject(t.toString())
                        val status = mainObject.getString("Status")
                        val Message = mainObject.getString("Details")
                        // Only the exact text "Success" counts as verified, and the Details text
                        // is passed to otpVerifyMsg; any other status shows Details as a plain
                        // message.
                        if (status == "Success") {
                            mView!!.otpVerifyMsg(Message)
                        } else {
                            mView!!.showMessage(Message)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        mView!!.showMessage(e.message.toString())

                    }
                }, Consumer { t ->
                    t.printStackTrace()

                    if (mView != null) {

                        mView!!.hideProgressDialog()
                        // An HTTP 400 becomes the localized OTP-mismatch string, for example a
                        // wrong code; other HTTP codes show the exception's own message.
                        if (t is HttpException) {
                            val statusCode = t.code()
                            var errorMsg = t.message
                            if (statusCode == 400) {
                                errorMsg = (mView as Context).resources.getString(R.string.otp_not_matched)
                            }
                            mView!!.showMessage(errorMsg!!)
                        } else {
                            // A failure that is not an HTTP error shows its own message.
                            mView!!.showMessage(t.message!!)
                        }

                    }
                })
        } else {
            if (mView != null)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Requests an OTP for the number. Here the loader depends on an attached view, not on
     * showLoader.
     */
    override fun getOtp(mobile: String, showLoader: Boolean) {
        val context = mView as Context
        if (context.isConnectedToInternet()) {
            if (mView != null)
                mView!!.showProgressDialog()
            LiveStocApp.getOtp()!!.getOtp(mobile).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer { t ->

                    LogPrint().e("categories", "" + t)
                    val jsonObject = Gson().toJson(t)
                    Log.e("jsonObject", "" + jsonObject)

                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    // Stops before parsing when the view is gone.
                    if (mView == null) return@Consumer
                    try {
                        val mainObject = JSONObject(t.toString())

                        // A Status of "Success" sends Details to otpSuccess; any other status
                        // sends Details to showError.
                        if (mainObject.getString("Status").equals("Success")) {
                            val message = mainObject.getString("Details")
                            mView!!.otpSuccess(message)
                        } else {
                            val message = mainObject.getString("Details")
                            mView!!.showError(message)
                        }
                    } catch (e: JSONException) {
                        // A malformed response is only logged, so the user sees no feedback.
                        e.printStackTrace()

                    }
                }, Consumer {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    it.printStackTrace()
                })
        } else {
            if (mView != null)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    override fun attachView(view: LoginView) {
        // Must run before any request method, because each one casts mView at its start.
        mView = view
    }

    override fun detachView() {
        // Pending requests are not cancelled; their callbacks see null and skip the view.
        mView = null
    }

    /**
     * Loads the districts of a state by sending the id as state_id through the HPKD service.
     */
    override fun getDistrictList(id: String, showLoader: Boolean, showDialog: Boolean) {
        val context = mView as Context
        if (context.isConnectedToInternet()) {
            if (showLoader)
                mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["state_id"] = id
            LiveStocApp.HPKD!!.getDistrictList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer {
                    // The whole success handling, including hiding the loader, is skipped when
                    // detached.
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        Log.e("state", "" + it)
                        val jsonObject = Gson().toJson(it)
                        Log.e("jsonObject", "" + jsonObject)
                        if (it.success) {
                            // showDialog is passed on so the view decides how to present the list;
                            // on failure the error field is handed to showError as it is.
                            mView!!.setDistrictList(it.data, showDialog)
                        } else
                            mView!!.showError(it.error)

                    }
                }, Consumer {
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        // Network or parse failures show the exception's localized message after
                        // hiding the loader.
                        mView!!.showError(it.localizedMessage)
                    }

                })
        } else {
            if (mView != null)
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }

    }


}
