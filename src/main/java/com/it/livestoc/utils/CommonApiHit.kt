/*
 * Sends one-off network requests through the service objects held on LiveStocApp (HPKD,
 * networkinig and getpremiumInterface()) and routes each reply to local storage, to EventBus
 * subscribers or to a LoginView. Each method builds an optional map of string form fields, calls
 * one service method, runs the request on an RxJava IO thread and receives the reply on the
 * Android main thread. Success handlers check the reply's success flag before handing list data to
 * the matching save function, and error handlers only print the stack trace. The Disposable
 * returned by subscribe is never kept, so nothing here cancels a request once it starts. Callers
 * learn of results only through stored data, EventBus events or the view callbacks.
 */
package com.it.livestoc.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AddAddressResponse
import com.it.livestoc.model.AnimalCategoryResponce
import com.it.livestoc.model.BannerResponse
import com.it.livestoc.model.ChipModel
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.CountryCodeResponse
import com.it.livestoc.model.DropDownDistrictManager
import com.it.livestoc.model.ForceUpdateResponse
import com.it.livestoc.model.JobCategory
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateCodeResponse
import com.it.livestoc.model.ValidateLoginResoponse
import com.it.livestoc.model.WalletModel
import com.it.livestoc.views.LoginView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CommonApiHit {
    /**
     * All requests live in the companion object, so callers invoke them as CommonApiHit.method()
     * without an instance, and no state is shared between calls.
     */
    companion object {
        fun getCategoriesList() {
            // The !! throws a NullPointerException if LiveStocApp.HPKD is still null. subscribeOn
            // moves the request to an IO thread and observeOn brings the reply back to the main
            // thread, and every method below uses this same chain.
            val observable = LiveStocApp.HPKD!!.getCategory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                // Nothing is sent until subscribe is called. The first Consumer gets the parsed
                // reply and the second gets any network or parsing error.
                observable.subscribe(
                    Consumer<AnimalCategoryResponce> { responce ->
                        LogPrint().e("categories", "" + responce.success)
                        if (responce.success) {
                            // The list is copied into a new ArrayList before saving. When success
                            // is false, the previously saved categories stay as they were.
                            saveAnimalCategoryList(ArrayList(responce.data))
                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }

        fun getBannerList(banners_type: String) {
            val map = HashMap<String, String>()
            // The caller's banner type is the only form field, so getBannerList(x) sends
            // {banners_type=x}.
            map.put("banners_type", banners_type)
            val observable = LiveStocApp.HPKD!!.getAllBanners(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<BannerResponse> { response ->
                        LogPrint().e("categories", "" + response.success)
                        if (response.success) {
                            // Unlike the category call, response.data is handed over as is,
                            // without a copy.
                            saveBannerList(response.data)
                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }


        fun getForceUpdate() {
            val observable =
                LiveStocApp.networkinig!!.forceUpdate().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<ForceUpdateResponse> { response ->
                        LogPrint().e("categories", "" + response)
                        // The whole reply is posted to EventBus before any check, so subscribers
                        // for ForceUpdateResponse receive it even when doctor_contact_no is blank.
                        EventBus.getDefault().post(response)
                        // The doctor's number is stored only when the reply is non-null and the
                        // field is non-empty, so a blank value never overwrites an earlier saved
                        // number.
                        if (response != null && !isStringEmpty(response.doctor_contact_no)) {
                            saveDoctorNumber(response.doctor_contact_no)
                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }

        fun consumeCall(
            users_id: String,
            package_id: String,
            animal_id: String,
            to_mobile: String,
            detail: String,
            call_purpose: String
        ) {
            // Four fields are always sent, and detail and call_purpose are added only when
            // non-empty. For example, consumeCall(u, p, a, m, "", "") posts a map with exactly
            // users_id, package_id, animal_id and to_mobile.
            val map = HashMap<String, String>()
            map.put("package_id", package_id)
            map.put("users_id", users_id)
            map.put("animal_id", animal_id)
            map.put("to_mobile", to_mobile)
            if (!isStringEmpty(detail))
                map.put("detail", detail)
            if (!isStringEmpty(call_purpose))
                map.put("call_purpose", call_purpose)
            val observable =
                LiveStocApp.networkinig!!.consumeCall(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<AddAddressResponse> { response ->
                        LogPrint().e("categories", "" + response)
                        // The AddAddressResponse is posted to EventBus whatever its success flag,
                        // leaving the outcome to subscribers. updateFcm posts the same type, so a
                        // subscriber to that type receives both replies.
                        EventBus.getDefault().post(response)

                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }

        fun updateFcm(users_id: String, fcm_android: String) {
            val map = HashMap<String, String>()
            // The token goes under the key fcm_android here, while logoutAPI sends its fcm_android
            // argument under the key fcm.
            map.put("fcm_android", fcm_android)
            map.put("users_id", users_id)
            val observable =
                LiveStocApp.networkinig!!.updateFcmToken(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<AddAddressResponse> { response ->
                        LogPrint().e("categories", "" + response)
                        EventBus.getDefault().post(response)

                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }

        fun getCountryCode() {
            val observable =
                LiveStocApp.networkinig!!.getCountryCode().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CountryCodeResponse> { response ->
                        LogPrint().e("categories", "" + response)
                        // Gson serializes the whole reply to JSON only so it can be written to the
                        // log.
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            // The country list is copied and saved only on success, so a failed
                            // reply leaves the stored list unchanged.
                            saveCountryResponce(ArrayList(response.data))

                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }

        fun logoutAPI(users_id: String, fcm_android: String) {
            val map = HashMap<String, String>()
            map.put("fcm", fcm_android)
            map.put("users_id", users_id)
            val observable =
                LiveStocApp.networkinig!!.logoutAPI(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<AddAddressResponse> { response ->
                        LogPrint().e("logoutAPI", "" + response)
                        // The logout reply is only logged. Nothing is posted or cleared here, so
                        // any local sign-out must happen in the caller.
                        Log.e("logoutAPI", "" + Gson().toJson(response))

                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }


        fun getDashboardPremiumCat() {
            // This request goes through LiveStocApp.getpremiumInterface() rather than HPKD or
            // networkinig, and the !! throws if that returns null.
            val observable = LiveStocApp.getpremiumInterface()!!.getDashBoardPremium()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonModelResponse<ChipModel>> { response ->
                        Log.e("getDashboardPrem", "" + Gson().toJson(response))
                        if (response.success) {
                            // The premium chips are copied into a new ArrayList and saved only
                            // when success is true.
                            saveDashPremiumCat(ArrayList(response.data))

                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }

        fun getState(
            countryId: String,
            showLoader: Boolean,
            showDialog: Boolean,
            mView: LoginView
        ) {
            // mView is cast to Context, so the LoginView passed in must also be a Context, such as
            // an Activity, or the cast throws ClassCastException. With no connection, no request
            // is made and only the network message is shown.
            if ((mView as Context).isConnectedToInternet()) {
                if (showLoader) {
                    // The progress dialog opens only when showLoader is true, and the success
                    // handler hides it under the same condition.
                    mView?.showProgressDialog()
                }

                val map = HashMap<String, String>()
                // country_id is the only field sent, through the service's getZip method, and the
                // reply is read as a StateCodeResponse.
                map.put("country_id", countryId)
                val observable =
                    LiveStocApp.networkinig!!.getZip(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                if (observable != null) {
                    observable.subscribe(
                        Consumer<StateCodeResponse> { response ->
                            if (mView != null) {
                                if (showLoader)
                                    mView?.hideProgressDialog()
                            }
                            LogPrint().e("state", "" + response)
                            Log.e("jsonObject", "" + Gson().toJson(response))
                            // On success, showDialog picks the target: true hands the list to
                            // openStateDialog and false to setStateList. For example, getState(id,
                            // false, true, view) shows no loader and opens the state dialog. When
                            // success is false, the view gets no list and no message.
                            if (response.success) {
                                if (mView != null) {
                                    if (showDialog) {
                                        mView?.openStateDialog(response.data)
                                    } else {
                                        mView?.setStateList(response.data)
                                    }
                                }
                            }
                        },
                        Consumer<Throwable> { e ->
                            e.printStackTrace()
                            if (mView != null) {
                                // The error path hides the progress dialog even when showLoader
                                // was false, and gives the user no message apart from the printed
                                // stack trace.
                                mView?.hideProgressDialog()
                            }

                        }
                    )
                }
            } else {
                // The message text is read from string resources through the same Context cast
                // used for the connectivity check.
                val string = (mView as Context).resources.getString(R.string.check_your_network)
                mView.showMessage(string);
            }
        }

        fun getHomeScreenCat(temp1: String, temp2: String) {
            // Fetches the expert sections from HPKD with no form fields and saves a copied list
            // only on success.
            val observable = LiveStocApp.HPKD!!.getExpertSections().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<SectionsResponse> { response ->
                        Log.e("getHomeScreenCat", "" + Gson().toJson(response))
                        if (response.success) {
                            saveHomeSection(ArrayList(response.data))

                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }


        fun getJobCategories(temp: String, temp2: String) {
            val map = HashMap<String, String>();
            // The first argument is sent as doc_id, the only field of this request.
            map.put("doc_id", temp)
            val observable = LiveStocApp.HPKD!!.getJobCategories(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonModelResponse<JobCategory>> { response ->
                        LogPrint().e("getExpertSections", "" + response.success)
                        if (response.success) {
                            // The job categories are saved without a copy, and only when success
                            // is true.
                            saveJobCategoryList(response.data)
                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }
        }

        fun getBalance(users_id: String, showProgress: Boolean, showError: Boolean) {
            val map = HashMap<String, String>()
            // users_id is the only field sent for the wallet lookup.
            map.put("users_id", users_id)
            val observable = LiveStocApp.HPKD!!.getWalletBalance(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonModelResponse<WalletModel>> { response ->
                        if (response.success == true) {
                            // Only the first WalletModel in response.data is posted to EventBus.
                            // An empty list makes get(0) throw inside the consumer, and RxJava
                            // then hands that exception to the error Consumer, which prints it.
                            EventBus.getDefault().post(response.data.get(0))
                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }
        }

        fun consumeCallContactSeller(
            users_id: String,
            livestoc_balence_consume: String,
            animal_id: String,
            real_balance_consume: String,
            log_id: String,
            call_purpose: String
        ) {
            // Both balance amounts are passed through as the caller's strings without checks, and
            // log_id is added only when non-empty.
            val map = HashMap<String, String>()
            map.put("livestoc_balence_consume", livestoc_balence_consume)
            map.put("users_id", users_id)
            map.put("animal_id", animal_id)
            map.put("real_balance_consume", real_balance_consume)
            if (!isStringEmpty(log_id))
                map.put("log_id", log_id)
            // The seller-call reply is only logged, so the caller never learns whether the balance
            // was consumed.
            val observable = LiveStocApp.HPKD!!.consumeCallSeller(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonResponse> { response ->
                        LogPrint().e("consumeCallContactSeller", "" + response)
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }
        }

        fun keepRecord(
            buyer_id: String,
            seller_id: String,
            product_id: String,
            purpose: String,
            action: String
        ) {
            // Nothing is recorded when the buyer is the seller
            if (buyer_id.equals(seller_id)) {
                return
            }
            // All five fields are sent unconditionally, even empty ones, unlike consumeCall, which
            // drops blank optional values.
            val map = HashMap<String, String>()
            map.put("seller_id", seller_id)
            map.put("buyer_id", buyer_id)
            map.put("product_id", product_id)
            map.put("purpose", purpose)
            map.put("action", action)
            // The record reply is only logged and nothing is posted.
            val observable = LiveStocApp.HPKD!!.keepRecord(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonResponse> { response ->
                        LogPrint().e("keepRecord", "" + response)
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }


        fun sendDetailToServer(
            users_id: String,
            cate_id: String,
            breed_id: String,
            animale_id: String,
            perpose: String
        ) {
            // Every field is sent even when empty. The keys animale_id and perpose are the names
            // this request sends, so renaming them changes what the server receives.
            val map = HashMap<String, String>();
            map.put("users_id", users_id)
            map.put("cate_id", cate_id)
            map.put("breed_id", breed_id)
            map.put("animale_id", animale_id)
            map.put("perpose", perpose)
            val observable =
                LiveStocApp.HPKD!!.updateScreenAboutUser(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonResponse> { response ->
                        Log.e("sendDetailToServer", "" + Gson().toJson(response))
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }
        }


        fun updateLanguage(users_id: String, code: String) {
            val map = HashMap<String, String>()
            // The language code and user id are the only fields, and the reply is only logged.
            map.put("code", code)
            map.put("users_id", users_id)
            val observable =
                LiveStocApp.HPKD!!.updateLanguageInApp(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonResponse> { response ->
                        LogPrint().e("updateLanguage", "" + response)
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }


        fun recentUseApp(users_id: String, service: String) {
            val map = HashMap<String, String>()
            map.put("users_id", users_id)
            // user_type and app_type are fixed to the values shown on every call, and only
            // users_id and service vary. serviceUserFor below differs: it takes app_type from the
            // caller and sends no user_type.
            map.put("user_type", "0")
            map.put("service", service)
            map.put("app_type", "1")
            val observable = LiveStocApp.HPKD!!.recentAppUse(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonResponse> { response ->
                        LogPrint().e("recentUseApp", "" + response)
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }

        fun serviceUserFor(users_id: String, service: String, app_type: String) {
            val map = HashMap<String, String>()
            map.put("users_id", users_id)
            map.put("service", service)
            map.put("app_type", app_type)
            // This goes to HPKD.serviceUse rather than recentAppUse, and the reply is only logged.
            val observable = LiveStocApp.HPKD!!.serviceUse(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonResponse> { response ->
                        LogPrint().e("serviceUserFor", "" + response)
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }

        fun updateUserSearchInterest(category_id: String, users_id: String, bread_id: String) {
            val map = HashMap<String, String>()
            map.put("category_id", category_id)
            map.put("users_id", users_id)
            // The breed id goes under the key bread_id, which is the name this request sends.
            map.put("bread_id", bread_id)
            val observable =
                LiveStocApp.HPKD!!.sendUserInterestForNotification(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonResponse> { response ->
                        LogPrint().e("UserSearchInterest", "" + response)
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }

        fun getDistrictManager() {
            val observable =
                LiveStocApp.HPKD!!.getDistrictManager().subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                )
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonModelResponse<DropDownDistrictManager>> { response ->
                        Log.e("getDistrictManager", "" + Gson().toJson(response))
                        if (response.success) {
                            // The district manager list is logged as JSON and saved without a
                            // copy, only on success.
                            saveDistrictManager(response.data)

                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }


        fun viewDewormingStatus(animal_id: String) {
            val map = HashMap<String, String>();
            // animal_id is the only field sent. The reply is only logged, so the caller gets no
            // deworming status back from this method.
            map.put("animal_id", animal_id)
            val observable = LiveStocApp.HPKD!!.dewarmingStatusView(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {
                observable.subscribe(
                    Consumer<CommonResponse> { response ->
                        LogPrint().e("viewDewormingStatus", "" + response)
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }

        }


        fun checkPremiumUser(mobileCode: String, mobileNumber: String) {
            val map = HashMap<String, String>()
            // The phone number is sent as mobile_code and mobile to the login-validation service,
            // and the reply is used only to refresh stored login details.
            map.put("mobile_code", mobileCode)
            map.put("mobile", mobileNumber)
            val observable =
                LiveStocApp.networkinig!!.validateLogin(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            if (observable != null) {

                observable.subscribe(
                    Consumer<ValidateLoginResoponse> { resoponse ->
                        if (resoponse.success) {
                            Log.e("premium","" + resoponse)
                            // The saved login model is read, patched field by field and written
                            // back, so any value the reply lacks keeps its stored state.
                            val modelLogin = getInitialLogin()
                            // premium and referal_code are replaced only when present in the
                            // reply. A null data object or null field leaves the stored value in
                            // place.
                            resoponse.data?.premium?.let { modelLogin.premium = it }
                            resoponse.data?.referal_code?.let { modelLogin.referal_code = it }
                            if (resoponse.data?.default_address != null) {
                                // default_address is replaced only by a non-null, non-empty list.
                                // For example, a reply with premium set and an empty address list
                                // updates premium but keeps the saved addresses.
                                if (resoponse.data!!.default_address!!.size > 0) {
                                    modelLogin.default_address = resoponse.data?.default_address!!
                                }
                            }
                            // Saving happens only inside the success branch, so a failed
                            // validation or a network error leaves the stored login untouched.
                            saveInitialLogin(modelLogin)

                        }
                    },
                    Consumer<Throwable> { e -> e.printStackTrace() }
                )
            }


        }
    }
}
