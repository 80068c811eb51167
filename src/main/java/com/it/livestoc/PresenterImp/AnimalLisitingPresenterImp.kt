/*
 * Sends animal-listing, favourite, like, package, wallet, state, sold-marking and purchase-id
 * requests to the networkinig and HPKD services and routes each result back to an attached
 * AnimalLisitingView. Every request method follows the same path: it checks connectivity through
 * mContext, builds a HashMap of string parameters, optionally shows a progress dialog, subscribes
 * on the io scheduler and handles the response on the main thread. Most results go to view
 * callbacks, but state lists, wallet checks and sold actions are posted on the default EventBus
 * instead. attachView must run before any request, because mContext and mView are dereferenced
 * with !! on entry. detachView only clears mView, and the callbacks check it for null before
 * touching the UI.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.LiveStocApp.Companion.HPKD
import com.it.livestoc.LiveStocApp.Companion.networkinig
import com.it.livestoc.R
import com.it.livestoc.activities.AnimalLisiting
import com.it.livestoc.activities.ChoosePet
import com.it.livestoc.activities.PersonAnimals
import com.it.livestoc.fragment.AnimalListingFrag
import com.it.livestoc.fragment.Favourite
import com.it.livestoc.model.AddAddressResponse
import com.it.livestoc.model.AnimalListingResponse
import com.it.livestoc.model.BreedResponse
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.GetPurchaseIdResponse
import com.it.livestoc.model.MarkAsSoldModel
import com.it.livestoc.model.MyPackagesResponse
import com.it.livestoc.model.ShowStateDialog
import com.it.livestoc.model.SoldAnimalAction
import com.it.livestoc.model.StateCodeResponse
import com.it.livestoc.presenter.AnimalLisitingPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.AnimalLisitingView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Holds one view and its Context between attachView and detachView; each request method reads both
 * fields and can run while an earlier request is still in flight, since no subscription is tracked
 * or cancelled.
 */
class AnimalLisitingPresenterImp :AnimalLisitingPresenter<AnimalLisitingView> {
    /**
     * Set by attachView and nulled by detachView. Response and error callbacks test it before
     * every UI call, so a result that arrives after detach skips all view updates.
     */
    var mView: AnimalLisitingView? = null
    /**
     * Filled only by attachView, from the view itself or from a fragment's host activity. It is
     * used for the connectivity check and for string resources, so it must be non-null before any
     * request method is called.
     */
    private var mContext: Context? = null

    /**
     * Requests animals under a package type for one user and hands the list to settListData.
     * Example: with Package_status "" the map holds only package_type_id and users_id; with "1" it
     * also carries package_status.
     */
    override fun getVaccinatedAnimals(
        userID: String,
        package_type_id: String,
        Package_status: String,
        showLoader: Boolean
    ) {
        // When offline no request is made: the shimmer is hidden and the network message is shown,
        // while the progress dialog is never opened on this path.
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["package_type_id"] = package_type_id
            params["users_id"] = userID

            // The status filter is optional, so an empty value leaves the key out of the request
            // rather than sending an empty field.
            if (!Package_status.isStringEmpty()) {
                params["package_status"] = Package_status
            }

            // subscribeOn(io) keeps the HTTP call off the UI thread and observeOn(mainThread) lets
            // both consumers touch views directly. The Disposable returned by subscribe is
            // discarded, so detachView cannot stop this call.
            val observable: Observable<AnimalListingResponse> = networkinig!!.getVaccinedAnimals(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<AnimalListingResponse> {
                @Throws(Exception::class)
                override fun accept(response: AnimalListingResponse) {
                    // The dialog is hidden only when this call opened it (showLoader true), so a
                    // dialog opened by another flow is left alone on success.
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        // Each response is serialized to JSON with a new Gson instance purely for
                        // logging, on the main thread.
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            mView!!.settListData(response.data)
                        } else {
                            // A failed response shows only the first message in its error list.
                            response.error.let { mView!!.showError(it[0]) }
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    // Network or parsing failures hide the dialog without checking showLoader,
                    // then show the throwable's localized message.
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Asks whether the user already holds the given package type. Only package_type_id and
     * users_id are sent; phoneNumber and animalID are echoed back through isPackageBuy so the view
     * can continue with the animal that started the check.
     */
    override fun checkPackage(
        animalID: String,
        phoneNumber: String,
        packageId: String,
        usersID: String,
        showLoader: Boolean
    ) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["package_type_id"] =packageId
            params["users_id"] =usersID

            val observable: Observable<MyPackagesResponse> = networkinig!!.checkpackages(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<MyPackagesResponse> {
                @Throws(Exception::class)
                override fun accept(response: MyPackagesResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        // The success flag is turned straight into the boolean for isPackageBuy;
                        // an unsuccessful response is reported as "not bought" rather than as an
                        // error message.
                        if (response.success) {
                            mView!!.isPackageBuy(phoneNumber,true,packageId,animalID)
                        } else {
                            mView!!.isPackageBuy(phoneNumber,false,packageId,animalID)
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Sends a like or dislike for one animal with the given status string and reports the status
     * and animal id back to the view.
     */
    override fun likeDislike(
        animal_id: String,
        users_id: String,
        status: String,
        showLoader: Boolean
    ) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["animal_id"] = animal_id
            params["users_id"] = users_id
            params["status"] = status
            val observable: Observable<AddAddressResponse> = networkinig!!.likeDislike( params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<AddAddressResponse> {
                @Throws(Exception::class)
                override fun accept(response: AddAddressResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            // Both branches pass an empty message string, so the view receives the
                            // same arguments whatever the status.
                            if (status=="1"){
                                mView!!.likeDislike(status,animal_id,"")
                            }else{
                                mView!!.likeDislike(status,animal_id,"")
                            }
                        } else {
                            // On failure the first server error is shown and likeDislike is not
                            // called, so the view keeps its previous like state.
                            mView!!.showError(response.error[0])
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }

                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Adds an animal to or removes it from the user's favourites, then reports the result through
     * favDone with a localized message.
     */
    override fun favUnfav(
        animal_id: String,
        users_id: String,
        status: String,
        showLoader: Boolean
    ) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["animal_id"] = animal_id
            params["users_id"] = users_id
            params["status"] = status
            val observable: Observable<AddAddressResponse> = networkinig!!.makeFav( params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<AddAddressResponse> {
                @Throws(Exception::class)
                override fun accept(response: AddAddressResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            // Only the exact string "1" counts as adding. Example: status "1"
                            // gives the added_to_fav text, while "0" or any other value gives
                            // removed_from_fav_list.
                            if (status=="1"){
                                mView!!.favDone(status,animal_id,mContext!!.resources.getString(R.string.added_to_fav))
                            }else{
                                mView!!.favDone(status,animal_id,mContext!!.resources.getString(R.string.removed_from_fav_list))
                            }
                        } else {
                            mView!!.showError(response.error[0])
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }

                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Loads the user's own animals of one list type. list_type and users_id are always sent;
     * category, breed, gender and both price bounds are added only when non-empty.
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
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["list_type"] = purpose
            params["users_id"] = userID
            if (!category.isStringEmpty()) {
                params["category_id"] = category
            }
            if (!breed_id.isStringEmpty()) {
                params["breed_id"] = breed_id
            }
            if (!gender.isStringEmpty()) {
                params["gender"] = gender
            }
            if (!price_min.isStringEmpty()) {
                // Price bounds go out under the keys pricefrom and priceto; with price_min "100"
                // and price_max "" only pricefrom is sent.
                params["pricefrom"] = price_min
            }
            if (!price_max.isStringEmpty()) {
                params["priceto"] = price_max
            }
            val observable: Observable<AnimalListingResponse> = networkinig!!.getMyAnimalLisitng(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<AnimalListingResponse> {
                @Throws(Exception::class)
                override fun accept(response: AnimalListingResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            mView!!.settListData(response.data)
                        } else {
                            response.error.let { mView!!.showError(it[0]) }
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Fetches the user's favourite animals using only users_id, and on success fills the favourite
     * list through settFavListData rather than settListData.
     */
    override fun getFavListing(users_id: String, extraPara: String, showLoader: Boolean) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["users_id"] = users_id
            val observable: Observable<AnimalListingResponse> = networkinig!!.getMyFav( params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<AnimalListingResponse> {
                @Throws(Exception::class)
                override fun accept(response: AnimalListingResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            mView!!.settFavListData(response.data)
                        } else {
                            response.error.let { mView!!.showError(it[0]) }
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }


    /**
     * Loads breeds for a category through HPKD instead of networkinig. showDialog is passed
     * unchanged to setBreedList with the data. Unlike most methods, the response and error paths
     * here leave the shimmer untouched.
     */
    override fun getBreeds(categoryId: String, showLoader: Boolean, showDialog: Boolean) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["category_id"] = categoryId

            val observable: Observable<BreedResponse> = HPKD!!.getBreedLisiting(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<BreedResponse> {
                @Throws(Exception::class)
                override fun accept(response: BreedResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            mView!!.setBreedList(response.data, showDialog)
                        } else {
                            response.error.let { mView!!.showError(it[0]) }
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.showError(e.localizedMessage)
                    }

                }
            })
        } else {
            // The offline path still hides the shimmer, even though the online path never does.
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Loads one page of the public animal listing with filters. listtype, category_id, agefrom,
     * ageto, is_pregnant, lactation and page are always sent, even when empty; the others are
     * added only when non-empty.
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
        state: String,
        agefrom: String,
        ageto: String,
        is_pregnant: String,
        lactation: String,
        showLoader: Boolean
    ) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            // The key here is listtype, without the underscore used by getMyLisiting's list_type,
            // because this call goes to a different endpoint.
            params["listtype"] = purpose
            if (!isActivated.isStringEmpty()) {
                params["isactivated"] = isActivated
            }
            if (!users_id.isStringEmpty()) {
                params["users_id"] = users_id
            }
            // category_id is sent even when empty, unlike in getMyLisiting where an empty category
            // is left out.
            params["category_id"] = category
            if (!breed_id.isStringEmpty()) {
                params["breed_id"] = breed_id
            }
            if (!gender.isStringEmpty()) {
                params["gender"] = gender
            }
            if (!price_min.isStringEmpty()) {
                params["pricefrom"] = price_min
            }
            if (!price_max.isStringEmpty()) {
                params["priceto"] = price_max
            }
            if (!state.isStringEmpty()) {
                params["state"] = state
            }
            // Age, pregnancy and lactation values are copied as given; an empty string is sent as
            // an empty field rather than omitted.
            params["agefrom"] = agefrom
            params["ageto"] = ageto
            params["is_pregnant"] = is_pregnant
            params["lactation"] = lactation
            // The page number is sent as text. Example: page 2 with gender "" gives page "2" and
            // no gender key.
            params["page"]= page.toString()

            val observable: Observable<AnimalListingResponse> = networkinig!!.getAnimalLisitng(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<AnimalListingResponse> {
                @Throws(Exception::class)
                override fun accept(response: AnimalListingResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            // The server's total is passed with the page data so the view can tell
                            // how many items exist beyond the pages loaded so far.
                            mView!!.settListData(response.data, response.total)
                        } else {

                            // Errors on later pages are not shown
                            if (page<=1) {
                                response.error.let { mView!!.showError(it[0]) }
                            }
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        // Thrown errors are shown for every page, including later ones, unlike
                        // unsuccessful responses.
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }

                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Stores the view, then derives mContext from its concrete type. Activities are used directly,
     * while the two fragments contribute their host activity.
     */
    override fun attachView(view: AnimalLisitingView) {
        mView = view
        if (mView is AnimalLisiting) {
            mContext = view as Context
        } else if (mView is PersonAnimals) {
            mContext = view as Context
        } else if (mView is AnimalListingFrag) {
            // Fragment.getActivity returns null when the fragment is not attached, in which case
            // mContext becomes null and later request methods fail on their !! checks.
            mContext = (view as Fragment).activity
        } else if (mView is Favourite) {
            mContext = (view as Fragment).activity
        }else if (mView is ChoosePet) {
            mContext = view as Context
        }
    }

    /**
     * Clears only the view. mContext keeps its value, and requests still in flight complete
     * normally but skip all UI work because mView is null.
     */
    override fun detachView() {
        mView = null
    }

    /**
     * Loads states for a country and publishes them as a ShowStateDialog event with the showDialog
     * flag, so any subscriber on the default EventBus can react, not only this view.
     */
    override fun getState(countryId: String, showLoader: Boolean, showDialog: Boolean) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["country_id"] = countryId
            val observable: Observable<StateCodeResponse> = networkinig!!.getZip(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<StateCodeResponse> {
                @Throws(Exception::class)
                override fun accept(response: StateCodeResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                    }
                    // Logging runs whether or not a view is still attached, because it sits
                    // outside the null check.
                    LogPrint().e("state", "" + response)
                    Log.e("jsonObject", "" + Gson().toJson(response))
                    // An unsuccessful response shows nothing, and the event is posted only while a
                    // view is attached.
                    if (response.success) {
                        if (mView != null) {
                            EventBus.getDefault().post(ShowStateDialog(showDialog,response.data))
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    // On a thrown error only the dialog is hidden; no message is shown and the
                    // shimmer is left as it was.
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }

                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Checks the wallet balance through HPKD before a purchase. The package type id is sent as
     * product_type, and phoneNumber is not sent at all but is attached to the response before
     * posting.
     */
    override fun checkWalletAmount(
        userID: String,
        package_type_id: String,
        animal_id: String,
        phoneNumber: String,
        type: String,
        currency: String,
        user_type: String,
        request_status: String,
        showLoader: Boolean
    ) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["users_id"] = userID
            params["product_type"] = package_type_id
            params["animal_id"] = animal_id
            params["type"] = type
            params["currency"] = currency
            params["user_type"] = user_type
            params["request_status"] = request_status

            val observable: Observable<CheckWalletResponse> = HPKD!!.checkWalletBalance(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<CheckWalletResponse> {
                @Throws(Exception::class)
                override fun accept(response: CheckWalletResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            // The request context is copied onto the response before it is posted
                            // on EventBus, so the subscriber knows which phone number, package
                            // type (as action) and animal the balance check was for.
                            response.phoneNumber = phoneNumber
                            response.action = package_type_id
                            response.animal_id = animal_id
                            EventBus.getDefault().post(response)
                        } else {
                            // Here the error field is passed whole to showError, not indexed as a
                            // list as in the other methods.
                            mView!!.showError(response.error)
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.showError(e.localizedMessage)
                    }

                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Marks one animal as sold for the given purpose and announces it through a SoldAnimalAction
     * event rather than a view callback.
     */
    override fun markAsSold(
        users_id: String,
        animal_id: String,
        animal_purpose: String,
        showLoader: Boolean
    ) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["animal_id"] = animal_id
            params["users_id"] = users_id
            params["animal_purpose"] = animal_purpose

            val observable: Observable<AddAddressResponse> = networkinig!!.markAsSold(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<AddAddressResponse> {
                @Throws(Exception::class)
                override fun accept(response: AddAddressResponse) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (response.success) {
                            // The event carries the animal id and purpose so subscribers can find
                            // the affected item; the first and last arguments are fixed values.
                            val action = SoldAnimalAction(-1, animal_id, animal_purpose, false)
                            EventBus.getDefault().post(action)
                        } else {
                            mView!!.showError(response.error[0])
                            // This line casts mView itself to Context, not mContext, so it
                            // requires the attached view to be a Context. For a fragment view the
                            // cast fails instead of showing the snackbar.
                            mView!!.showSnackBarMsg((mView as Context).resources.getString(R.string.mark_as_sold))
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }

                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Fetches the persons who contacted a seller, sending users_id under the key seller_id
     * together with action and purpose, through HPKD.
     */
    override fun getContactedList(
        users_id: String,
        purpose: String,
        action: String,
        showLoader: Boolean
    ) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val params = HashMap<String, String>()
            params["seller_id"] = users_id
            params["action"] = action
            params["purpose"] = purpose

            val observable: Observable<CommonModelResponse<MarkAsSoldModel>> = HPKD!!.getContactedPersons(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<CommonModelResponse<MarkAsSoldModel>> {
                @Throws(Exception::class)
                override fun accept(response: CommonModelResponse<MarkAsSoldModel>) {
                    if (mView != null) {
                        if (showLoader)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        // Only success is handled: the list and the full response go to
                        // setContactPersonsList, and an unsuccessful response shows nothing.
                        if (response.success) {
                            if (mView!=null) {
                                mView?.setContactPersonsList(response.data, response)
                            }
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    // A thrown error only hides the dialog; neither the shimmer nor any message is
                    // updated.
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }

                }
            })
        } else {
            if (mView != null) {
            }
        }
    }

    /**
     * Requests a purchase id for a package and animal. price is not sent; it is handed back with
     * the id through setPurchaseId so the view can go on to payment.
     */
    override fun getPackageID(
        packageType: String,
        price:String,
        userId: String,
        package_id: String,
        animal_id: String,
        showProgress: Boolean
    ) {
        if (mContext!!.isConnectedToInternet()) {
            if (showProgress) {
                mView!!.showProgressDialog()

            }
            val params = HashMap<String, String>()
            params["users_id"] = userId
            params["package_id"] = package_id
            params["package_type"] = packageType
            params["animal_id"] = animal_id

            val observable: Observable<GetPurchaseIdResponse> = networkinig!!.getPurchaseId(params).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(object : Consumer<GetPurchaseIdResponse> {
                @Throws(Exception::class)
                override fun accept(response: GetPurchaseIdResponse) {
                    if (mView != null) {
                        if (showProgress)
                            mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        LogPrint().e("getPackageID", "" + response)
                        if (response.success ) {
                            // response.data is asserted non-null, so a successful response must
                            // carry the id.
                            mView!!.setPurchaseId(price, response.data!!)
                        } else {
                            // Failures here are shown with showSnackBarMsg instead of showError,
                            // both for error responses and thrown exceptions.
                            mView!!.showSnackBarMsg(response.error[0])
                        }
                    }
                }

            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideShimmer()
                        // Prefixing "" turns a null exception message into the text "null" rather
                        // than passing null. The dialog is hidden only when showProgress is true,
                        // unlike the other error handlers.
                        mView!!.showSnackBarMsg("" +e.message)
                        if (showProgress)
                            mView!!.hideProgressDialog()
                    }
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage(mContext!!.resources.getString(R.string.check_your_network))
            }
        }
    }

}
