/*
 * Presenter that turns requests from a semen/bull listing screen into string parameter maps and
 * sends them through the Observable APIs on LiveStocApp.HPKD and LiveStocApp.Networkinig. Each
 * call follows the same path: check connectivity through the attached view, optionally show a
 * progress dialog, build a HashMap, and run the request on the IO scheduler. Results come back on
 * the main thread, where loaders are hidden and data goes to settListData or settFilterBullList,
 * or out through EventBus; failures go to showError. The only shared state is mView, set by
 * attachView and cleared by detachView, plus the static BullListing.IS_API_CALLED flag that the
 * listing fetches raise and lower. attachView must be called with a view that is also a Context
 * before any fetch.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.activities.BullListing
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.BookSemenResponse
import com.it.livestoc.model.BookingSemenModel
import com.it.livestoc.model.BullFilterModel
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.ConfirmAIPayment
import com.it.livestoc.model.FeaturedSemenModel
import com.it.livestoc.model.LikeDislikeResponse
import com.it.livestoc.model.SemenModel
import com.it.livestoc.presenter.SemenListPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.SemenListView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import java.util.HashMap

/**
 * The Disposable returned by each subscribe call is not stored. Detaching the view therefore does
 * not cancel a request already in flight; it only makes the later callbacks skip their view
 * updates because mView is null.
 */
class SemenListPresenterImp : SemenListPresenter<SemenListView> {

    /**
     * The current screen, or null after detachView. Every method casts it to Context for the
     * connectivity check and resources, so the attached view must be a Context subclass, for
     * example an Activity.
     */
    var mView: SemenListView ?= null

    /**
     * Sends a like or unlike for one product. The result does not go to the view directly; it is
     * broadcast on EventBus so any registered subscriber can update its copy of the item. A
     * non-success response is dropped without a message.
     */
    override fun likeDislike(product_id: String, users_id: String, like: String, user_type: String, product_type: String, showLoader: Boolean) {

        // The cast happens before the null check below, so calling any method here before
        // attachView, or after detachView, fails at this cast rather than returning quietly.
        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
            return
        }

        if (showLoader)
            mView!!.showProgressDialog()

        // All values go up as strings exactly as passed. like must be an integer string, because
        // the success path parses it.
        val postType = HashMap<String, String>()
        postType["product_id"] = product_id
        postType["users_id"] = users_id
        postType["like"] = like
        postType["user_type"] = user_type
        postType["product_type"] = product_type

        // subscribeOn moves the network call onto an IO thread, and observeOn delivers both
        // callbacks on the Android main thread. That is why the lambdas below can touch the view
        // directly.
        val observable: Observable<LikeDislikeResponse>? = LiveStocApp.HPKD!!.makeLikeDislike(postType).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable?.subscribe(
                { response ->
                    if (mView != null) {

                        if (showLoader)
                            mView!!.hideProgressDialog()

                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        if (response.success) {

                            if (response.data != null) {
                                // The server's data object is stamped with the request's
                                // product_id and the numeric like value, so subscribers can match
                                // it without relying on the server. For example, like "1" gives
                                // status 1. A non-numeric like throws here; RxJava's lambda
                                // observer then disposes and routes that exception to the error
                                // handler below.
                                response.data!!.id = product_id
                                response.data!!.status = Integer.parseInt(like)
                                // Posted to the default EventBus, so only subscribers registered
                                // for this data type at that moment receive it. There is no sticky
                                // post and no replay.
                                EventBus.getDefault().post(response.data)
                            }
                        }
                    }
                }
        ) { e ->
            run {
                e.printStackTrace()
                if (mView != null) {
                    // The progress dialog is hidden whether or not showLoader was set. The shimmer
                    // is not hidden on this error path.
                    mView!!.hideProgressDialog()
                    mView!!.showError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Fetches one page of the premium listing with no filters. Both this overload and the filtered
     * one call getSemenAvailability; they differ in the keys they send, the default limit, and how
     * errors are shown.
     */
    override fun fetchPremiumBullListing(users_id: String, premiumID: String, category_id: String, limit: Int, page: Int, latitude: String, longitude: String, showLoader: Boolean) {

        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
            return
        }

        // Raised before the request and lowered in both callbacks. It reads true only while a
        // listing request started from here is pending. The offline early return above never
        // raises it.
        BullListing.IS_API_CALLED = true
        if (showLoader)
            mView!!.showProgressDialog()

        val postType = HashMap<String, String>()
        postType["primium"] = premiumID
        // A limit of 0 means "use the default", which is 10 here. For example, limit 0 with page 2
        // sends limit "10" and start "2". Any other value, negative included, is sent as given.
        if (limit != 0)
            postType["limit"] = "" + limit
        else
            postType["limit"] = "10"

        // page goes to the server unchanged as start. Whether it is an offset or a page index is
        // decided by the server, not here.
        postType["start"] = "" + page

        // These keys are added only when the helper reports a non-empty value, so an anonymous or
        // location-less request simply omits them.
        if (!isStringEmpty(users_id))
            postType["users_id"] = users_id
        if (!isStringEmpty(latitude))
            postType["latitude"] = latitude
        if (!isStringEmpty(latitude))
            postType["longitude"] = longitude

        val observable: Observable<BookingSemenModel>? = LiveStocApp.HPKD!!.getSemenAvailability(postType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable?.subscribe(
               { response ->
                    BullListing.IS_API_CALLED = false
                    if (mView != null) {

                        if (showLoader)
                            mView!!.hideProgressDialog()

                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {

                            // An empty or null list hands nothing to the view. Only the loaders
                            // are hidden, so the list keeps whatever it already showed.
                            if (response.data != null && response.data!!.size > 0) {
                                try {
                                    // count is the server's total as a string. For example, "42"
                                    // passes 42 to settListData. A null, blank, or non-numeric
                                    // count raises NumberFormatException, and the catch falls back
                                    // to 10.
                                    val count = Integer.parseInt(response.count)
                                    mView!!.settListData(response.data, count)
                                } catch (e: Exception) {
                                    mView!!.settListData(response.data, 10)
                                }

                            }
                        } else {
                            // A non-success response shows the server's error text. A success with
                            // an empty list shows nothing.
                            mView!!.showError(response.error)
                        }
                    }
                }
        ) { e ->
            run {
                BullListing.IS_API_CALLED = false
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(e.localizedMessage)
                }
            }
        }
    }


    /**
     * Filtered variant of the premium listing. Besides paging, it sends milk type, daughter-yield
     * range, price range, category, breed, and price order.
     */
    override fun fetchPremiumBullListing(users_id: String, premiumID: String, category_id: String, limit: Int, page: Int,
                                         milk_type: String,
                                         price_min: String, price_max: String, dams_y_min: String, dams_y_max: String,
                                         breed_id: String, price_order: String, latitude: String, longitude: String, showLoader: Boolean) {

        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
            return
        }
        BullListing.IS_API_CALLED = true
        if (showLoader)
            mView!!.showProgressDialog()

        val postType = HashMap<String, String>()
        postType["primium"] = premiumID
        // In this overload a limit of 0 defaults to 1000 rather than 10.
        if (limit != 0)
            postType["limit"] = "" + limit
        else
            postType["limit"] = "1000"
        postType["start"] = "" + page
        if (!isStringEmpty(users_id))
            postType["users_id"] = users_id
        // Unlike users_id and location, the filter keys are always sent, even when empty.
        // user_type is fixed at "1" for every call.
        postType["milk_type"] = milk_type
        postType["daughter_yield_from"] = dams_y_min
        postType["daughter_yield_to"] = dams_y_max
        postType["price_from"] = price_min
        postType["price_to"] = price_max
        postType["category_id"] = category_id
        postType["breed_id"] = breed_id
        postType["user_type"] = "1"
        postType["price_order"] = price_order
        if (!isStringEmpty(latitude))
            postType["latitude"] = latitude
        if (!isStringEmpty(latitude))
            postType["longitude"] = longitude
        val observable: Observable<BookingSemenModel>? = LiveStocApp.HPKD!!.getSemenAvailability(postType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable?.subscribe(
                { response ->
                    BullListing.IS_API_CALLED = false
                    if (mView != null) {

                        if (showLoader)
                            mView!!.hideProgressDialog()

                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {

                            if (response.data != null && response.data!!.size > 0) {
                                try {
                                    val count = Integer.parseInt(response.count)
                                    mView!!.settListData(response.data, count)
                                } catch (e: Exception) {
                                    mView!!.settListData(response.data, 10)
                                }

                            }
                        } else {
                            if (mView != null) {
                                // End-of-list messages are matched by substring and are softened
                                // depending on paging. For example, page 5 with "No bull found"
                                // shows nothing, while page 11 with the same text shows a
                                // snackbar. Any other error text goes to showError whatever the
                                // page.
                                if (response.error.contains("No more bull") || response.error.contains("No bull")) {
                                    if (page > 10)
                                        mView!!.showSnackBarMsg(response.error)
                                } else
                                    mView!!.showError(response.error)
                            }
                        }
                    }
                }
        ) { e ->
            run {
                BullListing.IS_API_CALLED = false
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(e.localizedMessage)
                }
            }
        }
    }


    /**
     * Unfiltered listing that sends only limit, with 0 meaning 1000. It sends no start, so it
     * always asks for the same first batch. It does not touch BullListing.IS_API_CALLED.
     */
    override fun fetchBullListing(users_id: String, limit: Int, page: Int, showLoader: Boolean) {

        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
            return
        }

        if (showLoader)
            mView!!.showProgressDialog()

        val postType = HashMap<String, String>()
        // Example: limit 0 sends {"limit": "1000"}, and limit 20 sends {"limit": "20"}.
        if (limit != 0)
            postType["limit"] = "" + limit
        else
            postType["limit"] = "1000"


        val observable: Observable<BookingSemenModel>? = LiveStocApp.HPKD!!.getSemenAvailability(postType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable?.subscribe(
                { response ->
                    if (mView != null) {

                        if (showLoader)
                            mView!!.hideProgressDialog()

                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {

                            if (response.data != null && response.data!!.size > 0) {
                                try {
                                    val count = Integer.parseInt(response.count)
                                    mView!!.settListData(response.data, count)
                                } catch (e: Exception) {
                                    mView!!.settListData(response.data, 10)
                                }

                            }
                        } else {
                            if (mView != null) {
                                mView!!.showError(response.error)
                            }
                        }
                    }
                }
        ) { e ->
            run {
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Loads details for one bull through getBullDetail. The response has the same
     * BookingSemenModel shape as the listings, so it goes to the same settListData.
     */
    override fun fetchBullDoc(bull_id: String, users_id: String, showProgress: Boolean) {

        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
            return
        }
        // The progress dialog is always shown here, and the success and error paths below always
        // hide it.
        mView!!.showProgressDialog()
        val postType = HashMap<String, String>()
        postType["bull_id"] = bull_id
        postType["users_id"] = users_id
        LogPrint().e("post", "" + postType)
        val observable: Observable<BookingSemenModel>? = LiveStocApp.HPKD!!.getBullDetail(postType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable?.subscribe(
                { response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {

                            // Unlike the listing fetches, only null is rejected here. An empty
                            // data list is still passed to settListData.
                            if (response.data != null) {
                                try {
                                    val count = Integer.parseInt(response.count)
                                    mView!!.settListData(response.data, count)
                                } catch (e: Exception) {
                                    mView!!.settListData(response.data, 10)
                                }

                            }
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
        ) { e ->
            run {
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(e.localizedMessage)
                }
            }
        }

    }

    /**
     * Asks the server to confirm a semen booking of seman_qty units for one bull. The confirmation
     * travels on EventBus instead of through a view method.
     */
    override fun getConfirmationForSemenBooking(type: String, bull_id: String, users_id: String, seman_qty: String) {

        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
            return
        }
        mView!!.showProgressDialog()
        val postType = HashMap<String, String>()
        postType["type"] = type
        postType["bull_id"] = bull_id
        postType["users_id"] = users_id
        postType["seman_qty"] = seman_qty

        LogPrint().e("post", "" + postType)
        val observable: Observable<BookSemenResponse>? = LiveStocApp.HPKD!!.getConfirmationSemen(postType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        observable?.subscribe(
                { response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {

                            if (response.data != null) {
                                // bull_id is attached from the request, so the receiver knows
                                // which bull the returned payment data belongs to. It is posted
                                // only when success is true and data is non-null.
                                val ai = ConfirmAIPayment(response.data, bull_id)
                                EventBus.getDefault().post(ai)
                            }
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
        ) { e ->
            run {
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(e.localizedMessage)
                }
            }
        }

    }

    /**
     * Same filters as the filtered premium listing plus bull_id, sent to getSemenBullsOnly. It
     * also drives the view's isLoading state in addition to the dialog and shimmer.
     */
    override fun fetchOnlyBulls(users_id: String, premiumID: String, category_id: String, limit: Int, page: Int,
                                milk_type: String,
                                price_min: String, price_max: String, dams_y_min: String, dams_y_max: String,
                                breed_id: String, price_order: String, latitude: String, longitude: String, bull_id: String, showLoader: Boolean) {

        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
            return
        }

        BullListing.IS_API_CALLED = true
        // Set true before the request. Both the success and error callbacks set it back to false,
        // but only while a view is still attached.
        mView!!.isLoading(true)
        if (showLoader)
            mView!!.showProgressDialog()

        val postType = HashMap<String, String>()
        postType["primium"] = premiumID
        // In this method a limit of 0 defaults to 100.
        if (limit != 0)
            postType["limit"] = "" + limit
        else
            postType["limit"] = "100"

        postType["start"] = "" + page

        if (!isStringEmpty(users_id))
            postType["users_id"] = users_id
        postType["milk_type"] = milk_type
        postType["daughter_yield_from"] = dams_y_min
        postType["daughter_yield_to"] = dams_y_max
        postType["price_from"] = price_min
        postType["price_to"] = price_max
        postType["category_id"] = category_id
        postType["breed_id"] = breed_id
        postType["user_type"] = "1"
        postType["price_order"] = price_order
        postType["bull_id"] = bull_id
        if (!isStringEmpty(latitude))
            postType["latitude"] = latitude
        if (!isStringEmpty(latitude))
            postType["longitude"] = longitude

        val observable: Observable<BookingSemenModel>? = LiveStocApp.HPKD!!.getSemenBullsOnly(postType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable?.subscribe(
                { response ->
                    BullListing.IS_API_CALLED = false
                    if (mView != null) {
                        mView!!.isLoading(false)
                        if (showLoader)
                            mView!!.hideProgressDialog()

                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {

                            if (response.data != null && response.data!!.size > 0) {
                                try {
                                    val count = Integer.parseInt(response.count)
                                    mView!!.settListData(response.data, count)
                                } catch (e: Exception) {
                                    mView!!.settListData(response.data, 10)
                                }

                            }
                        } else {
                            if (mView != null) {
                                // The end-of-list texts matched here differ from the filtered
                                // premium listing, and so does the threshold. For example, "No
                                // more Data" on page 15 is silent, while on page 21 it shows a
                                // snackbar.
                                if (response.error.contains("No more bull") || response.error.contains("No more Data")) {
                                    if (page > 20)
                                        mView!!.showSnackBarMsg(response.error)
                                } else
                                    mView!!.showError(response.error)
                            }
                        }
                    }
                }
        ) { e ->
            run {
                BullListing.IS_API_CALLED = false
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.isLoading(false)
                    mView!!.showError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Sends category_id and, under the key bull_no, the id argument to getSemenListing on
     * LiveStocApp.Networkinig. Empty values are left out. Only those two keys are sent.
     */
    override fun fetchSemenDetail(category_id: String, id: String, users_id: String, limit: Int, page: Int, showLoader: Boolean) {

        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
            return
        }

        if (showLoader)
            mView!!.showProgressDialog()

        val postType = HashMap<String, String>()

        if (!isStringEmpty(category_id))
            postType["category_id"] = category_id
        if (!isStringEmpty(id))
            postType["bull_no"] = id

        // This is the only request that goes through Networkinig; every other request here uses
        // HPKD.
        val observable: Observable<CommonModelResponse<FeaturedSemenModel>>? = LiveStocApp.Networkinig!!.getSemenListing(postType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable?.subscribe(
                { response ->
                    if (mView != null) {

                        if (showLoader)
                            mView!!.hideProgressDialog()

                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {

                            if (response.data != null) {
                                response.data!!.size
                            }
                        }
                    }
                }
        ) { e ->
            run {
                e.printStackTrace()
                if (mView != null) {
                    // On failure the loaders are hidden but no error message is shown to the user.
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                }
            }
        }
    }

    /**
     * Loads the semen entries for one company through semenCompanyDetail. The category_id argument
     * is sent under the key id, and only when non-empty.
     */
    override fun fetchSemenList(category_id: String, users_id: String, limit: Int, page: Int, showLoader: Boolean) {

        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
            return
        }

        if (showLoader)
            mView!!.showProgressDialog()

        val postType = HashMap<String, String>()

        if (!isStringEmpty(category_id))
            postType["id"] = category_id

        val observable: Observable<CommonModelResponse<SemenModel>>? = LiveStocApp.HPKD!!.semenCompanyDetail(postType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable?.subscribe(
                { response ->
                    if (mView != null) {

                        if (showLoader)
                            mView!!.hideProgressDialog()

                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {

                            if (response.data != null && response.data!!.size > 0) {
                                // The total count passed is always 0 here, because this response
                                // is not paged by count.
                                mView!!.settListData(response.data, 0)
                            }
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
        ) { e ->
            run {
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(e.localizedMessage)
                }
            }
        }
    }

    /**
     * Loads the bull list used for filtering, with no parameters. showDialog is not used for the
     * request; it is forwarded so the view can decide whether to open its filter dialog with the
     * result.
     */
    override fun getCompanyBullFilter(showLoader: Boolean, showDialog: Boolean) {

        // Offline, this call only hides the shimmer and shows no network message, unlike every
        // other method here.
        if (!(mView as Context).isConnectedToInternet()) {
            if (mView != null) {
                mView!!.hideShimmer()
            }
            return
        }

        if (showLoader)
            mView!!.showProgressDialog()
        val observable: Observable<CommonModelResponse<BullFilterModel>>? = LiveStocApp.HPKD!!.getBullsForFilter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        observable?.subscribe(
                { response ->
                    if (mView != null) {

                        if (showLoader)
                            mView!!.hideProgressDialog()

                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {

                            if (response.data != null && response.data!!.size > 0) {
                                // Only a non-empty list reaches the view. A non-success response
                                // and an empty list are both ignored without a message, and the
                                // shimmer is not hidden on this path.
                                mView!!.settFilterBullList(response.data, showDialog)
                            }
                        }
                    }
                }
        ) { e ->
            run {
                e.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
            }
        }
    }

    /**
     * Must be called before any fetch, with a view that is also a Context, because every method
     * casts mView to Context first.
     */
    override fun attachView(view: SemenListView) {
        mView = view
    }

    /**
     * After this, pending callbacks find mView null and skip all view updates. A new fetch,
     * however, fails at the Context cast, so no fetch should be started until a view is attached
     * again.
     */
    override fun detachView() {
        mView = null
    }
}
