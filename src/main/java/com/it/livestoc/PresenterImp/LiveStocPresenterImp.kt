/*
 * Runs the network requests for the livestock and pet screens and hands each result back to
 * whichever view is attached. attachView must run first: it stores the view and derives the
 * Context, and every request method that has a body dereferences that Context for the connectivity
 * check and string resources. Each request builds a string map of form fields and calls an RxJava
 * endpoint on LiveStocApp.HPKD, or on LiveStocApp.networkinig for states. The call subscribes on
 * the io scheduler and handles success and error on the main thread. Results go either straight to
 * LiveStocView methods or onto the default EventBus for other subscribers.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.activities.BuySection
import com.it.livestoc.activities.LiveStocScreen
import com.it.livestoc.activities.LivestocCordinateLayout
import com.it.livestoc.activities.PetsScreen
import com.it.livestoc.fragment.LivestocChangeFrag
import com.it.livestoc.fragment.LivestocFrag
import com.it.livestoc.fragment.PetsFragment
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.AuthTokenResponse
import com.it.livestoc.model.BreedModelForAutoComplete
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.DashBoardResponse
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.GetRatingListResponse
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateCodeResponse
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.LiveStocView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * Holds one view at a time; calling attachView again replaces both the view and the derived
 * context.
 */
class LiveStocPresenterImp  : LiveStocPresenter<LiveStocView> {
    /**
     * Null until attachView and again after detachView; the success and error callbacks check it
     * before touching the view, so a response arriving after detach changes no UI.
     */
    var mView: LiveStocView? = null
    /**
     * Set only by attachView, and only for the seven view types it tests; requests use it with !!,
     * so the attached view must be one of those types.
     */
    private var mContext: Context? = null

    override fun getMatingDog(
        user_id: String,
        breed_id: String,
        latitude: String,
        longitude: String,
        price_flag: String,
        champion_flag: String,
        start: Int,
        page_limit: Int,
        temp1: String,
        show_error: Boolean,
        showProgress: Boolean

    ) {
    }

    /**
     * Loads the states of one country; showLoader decides whether the progress dialog is shown and
     * hidden on success, and showDialog picks between opening a chooser dialog and just setting
     * the list.
     */
    override fun getState(countryId: String, showLoader: Boolean, showDialog: Boolean) {

        // Offline, no request is made and only the check_your_network string is shown.
        if (isConnectedToInternet(mContext!!)) {
            if (showLoader) mView!!.showProgressDialog()!!
            val hashMap: MutableMap<String, String> = HashMap()
            hashMap["country_id"] = countryId
            val networking = LiveStocApp.networkinig
            val statsCall = networking!!.getZip(hashMap)!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            // The Disposable returned by subscribe is dropped, so the request keeps running after
            // detachView; that is why every callback tests mView first.
            @Suppress("CheckResult")
            statsCall!!.subscribe(
                { state: StateCodeResponse ->
                    if (mView != null&&showLoader) mView!!.hideProgressDialog()!!
                    // The response is logged twice, once through LogPrint and once as Gson JSON,
                    // for diagnostics only.
                    LogPrint().e("state", "" + state)
                    val printResult = Gson().toJson(state)
                    Log.e("jsonObject", "" + printResult)

                    // When success is false nothing is shown; the loader was already hidden above.
                    if (state.success) {
                        if (mView != null) {
                            if (showDialog) mView!!.openStateDialog(state.data)!! else mView!!.setStateList(state.data)!!
                        }
                    }

                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                // On error the dialog is hidden even when showLoader was false.
                if (mView != null) mView!!.hideProgressDialog()!!
            }
        } else {
            if (mView != null) {
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))!!
            }
        }

    }

    /**
     * Requests an auth token for a user and type. On success the AuthTokenResponse is posted on
     * EventBus rather than passed to the view, so a subscriber elsewhere must consume it. A failed
     * response shows its error list.
     */
    override fun getSecureToken(usersID: String, type: String) {
        if (isConnectedToInternet(mContext!!)) {
            mView!!.showProgressDialog()
            val hashMap: MutableMap<String, String> = HashMap()
            hashMap["user_id"] = usersID
            hashMap["type"] = type
            val networking = LiveStocApp.HPKD
            val statsCall = networking!!.getSecureToken(hashMap)!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            @Suppress("CheckResult")
            statsCall!!.subscribe(
                { state: AuthTokenResponse ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()!!

                        if (state.success) {
                            // Posting happens only while a view is attached, because it sits
                            // inside the mView check.
                            EventBus.getDefault().post(state)
                        } else {
                            if (mView != null) {
                                mView!!.showError(state.error)
                            }
                        }
                    }

                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                if (mView != null) mView!!.hideProgressDialog()!!
            }
        } else {
            if (mView != null) {
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))!!
            }
        }

    }

    /**
     * Records that a user showed interest in a product; the server's message or error is shown
     * either way.
     */
    override fun showedInterest(product_id: String, user_id: String, type: String) {
        if (isConnectedToInternet(mContext!!)) {
            mView!!.showProgressDialog()
            val hashMap: MutableMap<String, String> = HashMap()
            hashMap["product_id"] = product_id
            hashMap["user_id"] = user_id
            hashMap["type"] = type
            val networking = LiveStocApp.HPKD
            val statsCall = networking!!.showedInterest(hashMap)!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            @Suppress("CheckResult")
            statsCall!!.subscribe(
                { state: CommonResponse ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()!!
                        LogPrint().e("dashboard", "" + state)
                        if (state.success) {
                            mView!!.showMessage(state.msg)
                        } else {
                            mView!!.showError(state.error)
                        }
                    }

                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                if (mView != null){
                    mView!!.hideProgressDialog()!!
                    // Transport failures show the throwable's localized message, unlike
                    // getSecureToken, which only hides the dialog.
                    mView!!.showError(throwable.localizedMessage)
                }

            }
        } else {
            if (mView != null) {
                // The shimmer is hidden here too, so an offline attempt never leaves a loading
                // placeholder running.
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))!!
            }
        }
    }

    /**
     * Loads dashboard data for a category and state. The shimmer is hidden on every outcome, while
     * the progress dialog is tied to showProgress.
     */
    override fun fetchingDashboardData(
        language: String,
        categoryName: String,
        categoryID: String,
        stateID: String,
        stateName: String,
        showProgress: Boolean
    ) {
        if (isConnectedToInternet(mContext!!)) {
            if (showProgress) mView!!.showProgressDialog()
            val hashMap: MutableMap<String, String> = HashMap()
            hashMap["category_id"] = categoryID
            hashMap["state_id"] = stateID
            hashMap["state_name"] = stateName
            hashMap["language"] = language
            val networking = LiveStocApp.HPKD
            val dashboard = networking!!.getDashBoard(hashMap)!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            @Suppress("CheckResult")
            dashboard!!.subscribe(
                { state: DashBoardResponse ->
                    if (mView != null) {
                        if (showProgress) mView!!.hideProgressDialog()!!
                        mView!!.hideShimmer()!!
                        LogPrint().e("dashboard", "" + state)
                        if (state.success) {
                            // language, categoryName and categoryID are passed back with the data
                            // so the view can tell which selection the data belongs to;
                            // categoryName and the request's state fields play no part in this
                            // step.
                            mView!!.setDashboard(language,categoryName, categoryID, state.data)!!

                        } else {
                            // Only the first entry of the error list is shown, so a failed
                            // response is expected to carry at least one.
                            mView!!.showSnackBarMsg(state.error[0])
                        }
                    }
                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                if (mView != null){
                    mView!!.hideShimmer()!!
                    // Kotlin's toString on a null message yields the text "null", so a message is
                    // always shown.
                    mView!!.showSnackBarMsg(throwable.message.toString())
                }

                if (showProgress && mView != null) mView!!.hideProgressDialog()!!
            }
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!
                    .showMessage(mContext!!.resources.getString(R.string.check_your_network))!!
            }
        }
    }

    /**
     * Activities are Contexts themselves; for the fragments the host activity is used, which is
     * null while a fragment is not attached to one.
     */
    override fun attachView(view: LiveStocView) {

        mView = view
        if (mView is LiveStocScreen) {
            mContext = view as LiveStocScreen
        } else if (mView is PetsScreen) {
            mContext = view as PetsScreen
        } else if (mView is LivestocCordinateLayout) {
            mContext = view as LivestocCordinateLayout
        } else if (mView is BuySection) {
            mContext = view as BuySection
        } else if (mView is LivestocFrag) {
            mContext = (view as LivestocFrag).activity
        } else if (mView is PetsFragment) {
            mContext = (view as PetsFragment).activity
        } else if (mView is LivestocChangeFrag) {
            mContext = (view as LivestocChangeFrag).activity
        }

    }

    /**
     * Only the view is cleared; mContext keeps the last activity, so a later call can still pass
     * the connectivity check.
     */
    override fun detachView() {
        mView = null
    }

    /**
     * Fetches expert sections. The endpoint takes no arguments, and on success the whole response
     * goes to setExpertise.
     */
    override fun getSections(param1: String, param2: String, param3: String) {
        if (isConnectedToInternet(mContext!!)) {
            mView!!.showProgressDialog()
            val networking = LiveStocApp.HPKD
            val getImages = networking!!.getExpertSections()!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            @Suppress("CheckResult")
            getImages!!.subscribe(
                { response: SectionsResponse ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()!!
                        if (response.success) {
                            mView!!.setExpertise(response)

                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                if (mView != null) {
                    mView!!.showError(throwable.message.toString())
                    mView!!.hideProgressDialog()!!
                }
            }
        } else {
            if (mView != null) {
                mView!!
                    .showMessage(mContext!!.resources.getString(R.string.check_your_network))!!
            }
        }
    }

    /**
     * Searches breeds by name for autocomplete. Results are posted on EventBus, and only when
     * success is true.
     */
    override fun searchBreed(
        name: String,
        category: String,
        showProgress: Boolean
    ) {
        if (isConnectedToInternet(mContext!!)) {
            if (showProgress) mView!!.showProgressDialog()!!
            val hashMap: MutableMap<String, String> = HashMap()
            hashMap["name"] = name
            // "0" stands for no category filter
            if (category.equals("0")) {
                // For example, category "0" sends category="" while "12" sends category="12".
                hashMap["category"] = ""
            } else {
                hashMap["category"] = category
            }
            val networking = LiveStocApp.HPKD
            val dashboard = networking!!.getBreedByName(hashMap)!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            @Suppress("CheckResult")
            dashboard!!.subscribe(
                { state: CommonModelResponse<BreedModelForAutoComplete>? ->
                    if (mView != null) {
                        if (showProgress) mView!!.hideProgressDialog()!!
                        mView!!.hideShimmer()!!
                        LogPrint().e("dashboard", "" + state)
                        // The response type is nullable but is asserted non-null here, so a null
                        // emission would end in the error handler's path.
                        if (state!!.success) {
                            EventBus.getDefault().post(state)
                        }
                    }
                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                if (mView != null)
                    mView!!.hideShimmer()!!
                if (showProgress && mView != null) mView!!.hideProgressDialog()!!
            }
        } else {
            if (mView != null) {
                // Offline, only the shimmer is hidden; unlike the other requests, no network
                // message is shown.
                mView!!.hideShimmer()
            }
        }
    }

    /**
     * Fetches a user's rating list and posts it on EventBus on success. No progress dialog is
     * opened here, yet one is hidden on success, closing any dialog another call left open.
     */
    override fun getRatingList(user_id: String, temp: String) {
        if (isConnectedToInternet(mContext!!)) {
            val hashMap: MutableMap<String, String> = HashMap()
            // The server key is users_id, not user_id as in the other requests.
            hashMap["users_id"] = user_id

            val networking = LiveStocApp.HPKD
            val dashboard = networking!!.getRatingList(hashMap)!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            @Suppress("CheckResult")
            dashboard!!.subscribe(
                { state: GetRatingListResponse ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()!!
                        LogPrint().e("getRatingList", "" + state)
                        if (state.success) {
                            EventBus.getDefault().post(state)
                        }
                    }
                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                // Errors are printed to the stack trace only; the view is not told.
                if (mView != null) {
                }
            }
        } else {
            if (mView != null) {
            }
        }
    }

    /**
     * Cancels a rating by id and type. The outcome is only logged and the progress dialog hidden;
     * neither success nor failure is reported to the view.
     */
    override fun cancelRating(id: String, type: String) {
        if (isConnectedToInternet(mContext!!)) {
            val hashMap: MutableMap<String, String> = HashMap()
            hashMap["id"] = id
            hashMap["type"] = type

            val networking = LiveStocApp.HPKD
            val dashboard = networking!!.cancelRating(hashMap)!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            @Suppress("CheckResult")
            dashboard!!.subscribe(
                { state: CommonResponse ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()!!
                        LogPrint().e("cancelRating", "" + state)
                        if (state.success) {
                        }
                    }
                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                if (mView != null) {
                }
            }
        } else {
            if (mView != null) {
            }
        }
    }

    /**
     * Loads farmer product categories. temp, id and showProgress are not sent or read; the
     * endpoint takes no arguments.
     */
    override fun getCategories(temp: String, id: String, showProgress: Boolean) {
        if (isConnectedToInternet(mContext!!)) {

            val networking = LiveStocApp.HPKD
            val dashboard = networking!!.getFarmerProductCategories()!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            @Suppress("CheckResult")
            dashboard!!.subscribe(
                { state: CommonModelResponse<FarmerProductModel> ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()!!
                        LogPrint().e("getRatingList", "" + state)
                        if (state.success) {
                            // The list is handed to setCategories with false as its second
                            // argument.
                            mView!!.setCategories(state.data,false)

                        }
                    }
                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                if (mView != null) {
                }
            }
        } else {
            if (mView != null) {
            }
        }
    }

    /**
     * Fetches animals with delayed deworming for one user. The id is passed directly rather than
     * in a form map, and on success the list goes to vaccinationDelayed.
     */
    override fun getDelayedDeworming(user_id: String) {
        if (isConnectedToInternet(mContext!!)) {

            val networking = LiveStocApp.HPKD
            val dashboard = networking!!.getDelayedDeworming(user_id)!!
                .subscribeOn(Schedulers.io())!!
                .observeOn(AndroidSchedulers.mainThread())
            @Suppress("CheckResult")
            dashboard!!.subscribe(
                { state: CommonModelResponse<AnimalListingData> ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()!!
                        LogPrint().e("getDelayedDeworming", "" + state)
                        if (state.success) {
                            mView!!.vaccinationDelayed(state.data)

                        }
                    }
                }
            ) { throwable: Throwable ->
                throwable.printStackTrace()
                // Failures and the offline case produce no visible feedback; any open progress
                // dialog stays until another call hides it.
                if (mView != null) {
                }
            }
        } else {
            if (mView != null) {
            }
        }
    }

}
