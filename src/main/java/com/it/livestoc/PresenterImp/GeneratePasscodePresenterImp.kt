/*
 * Sends two kinds of request to the server, a full sign-up and a passcode update, and reports each
 * result to the attached GeneratePasscodeView. Each request is built as a string map and sent
 * through LiveStocApp.networkinig. The network work runs on the IO scheduler, and the callbacks
 * run on the main thread. attachView must be called first, because both methods cast the view to
 * Context to check connectivity and read string resources. detachView sets the view to null, so
 * that responses arriving later skip the view calls that are null-guarded. With no connection, no
 * request is made and a network message is shown instead.
 */
package com.it.livestoc.PresenterImp

import android.content.Context

import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.model.InitialCreateUserData
import com.it.livestoc.model.InitialSignupResponse
import com.it.livestoc.model.UpdatePasscodeResonse
import com.it.livestoc.presenter.GeneratePasscodePresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.getRefUserID
import com.it.livestoc.utils.setRefUserID
import com.it.livestoc.views.GeneratePasscodeView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GeneratePasscodePresenterImp : GeneratePasscodePresenter<GeneratePasscodeView> {
    override fun detachView() {
        mView = null
    }

    /**
     * Set by attachView and cleared by detachView; the callbacks read it only when a response
     * arrives, so it may be null by then.
     */
    var mView: GeneratePasscodeView? = null
    override fun attachView(view: GeneratePasscodeView) {
        mView = view
    }

    /**
     * Every field is sent as a string; the location fields district_id, state and district come
     * from data, not from the other parameters.
     */
    override fun registerProfile(full_name: String, mobile: String, mobile_code: String
                                 , users_type_id: String, fcm_android: String, passcode: String, is_verified: String,
                                 countryCode: String, zipCode: String, referral_code: String, interest: String, number_animamls: String, data: InitialCreateUserData) {


        // The cast needs an attached view that is also a Context; if mView is null or not a
        // Context, the cast throws before any request is made.
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val hashMap: HashMap<String, String> = HashMap()
            hashMap["mobile"] = mobile
            hashMap["full_name"] = full_name
            hashMap["mobile_code"] = mobile_code
            hashMap["users_type_id"] = users_type_id
            hashMap["fcm_android"] = fcm_android
            hashMap["passcode"] = passcode
            hashMap["is_verified"] = is_verified
            hashMap["country_id"] = countryCode
            hashMap["zone_id"] = zipCode
            hashMap["interest"] = interest
            hashMap["number_animals"] = number_animamls
            // user_referral is always sent: the stored referral user ID when it is non-empty,
            // otherwise an empty string.
            if (!isStringEmpty(getRefUserID())) {
                hashMap["user_referral"] =
                    getRefUserID()
            }
            else {
                hashMap["user_referral"] = ""
            }
            // Only a non-empty referral_code adds these keys: the code itself goes under admin_id
            // and refferal_code is sent blank; otherwise neither key is present.
            if (!isStringEmpty(referral_code)) {
                hashMap["refferal_code"] = ""
                hashMap["admin_id"] = referral_code
            }

            var id = LiveStocApp.androidId

            // device_id is left out of the map when the app's Android ID is empty.
            if (!isStringEmpty(id)){
                hashMap["device_id"] = id

            }

            hashMap["district_id"] = data.district_id
            hashMap["state"] = data.state
            hashMap["district"] = data.district




            // subscribeOn moves the request off the main thread, and observeOn brings the
            // callbacks back to it, so accept can update the view directly.
            val register: Observable<InitialSignupResponse> = LiveStocApp.networkinig!!.regsiterUser(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
            register.subscribe(object : Consumer<InitialSignupResponse> {
                override fun accept(response: InitialSignupResponse) {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    LogPrint().e("signUp", "" + response)
                    if (response.success) {
                        // Clearing the stored referral ID after success means a later registration
                        // will not send it again.
                        setRefUserID("")
                        mView?.registeredSuccessfully(response.data)

                    }

                    else {

                        // Only the first error string is used, so a failed response must carry at
                        // least one, or get(0) throws.
                        var msg = response.error.get(0)

                        // an already registered number is sent to sign in instead
                        if (msg.contains("Mobile is already associated with another account")){

                            mView?.openSignIn(response.error.get(0))
                        }else
                        {
                            mView?.showMessage(response.error.get(0))

                        }
                    }
                }
            }, object : Consumer<Throwable> {
                // Transport or parsing failures end here; the progress dialog is hidden after the
                // message is shown.
                override fun accept(throwable: Throwable) {
                    throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.showSnackBarMsg(throwable.message.toString())
                        }

                        mView?.hideProgressDialog()

                }
            })
        } else {


            // Offline, the progress dialog is never shown, so nothing needs hiding here.
            if (mView != null) {
                mView!!.showMessage(
                    (mView as Context).resources.getString(
                        R.string.check_your_network
                    )
                )

            }
        }


    }

    /**
     * Sends the user ID, the new passcode, and the country and zone IDs. On success the view's
     * passCodeGenerated is called; a server error shows its first message as a snackbar, not
     * through showMessage.
     */
    override fun updatePasscode(userID: String, passcode:String, zoneID:String, country:String) {



        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()

            val map: HashMap<String, String> = HashMap<String, String>()
            map["users_id"] = userID
            map["passcode"] = passcode
            map["country_id"] = country
            map["zone_id"] = zoneID


            val register: Observable<UpdatePasscodeResonse> = LiveStocApp.networkinig!!.updatePasscode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
            register.subscribe(object : Consumer<UpdatePasscodeResonse> {
                override fun accept(response: UpdatePasscodeResonse) {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    LogPrint().e("signUp", "" + response)
                    if (response.success) {

                        mView?.passCodeGenerated()

                    }
                    else {

                        mView?.showSnackBarMsg(response.error.get(0))

                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.showSnackBarMsg(throwable.message.toString())
                        }

                        mView?.hideProgressDialog()

                }
            })

        }else{


            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

            }

        }
    }
}
