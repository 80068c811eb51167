/*
 * Sends animal-listing, filter, like, favourite, breed and lead requests for an attached view, and
 * hands the results back to that view. attachView must run first. It stores the view and, only
 * when the view is a BreederDogList or UserBullListing, also keeps it as the Context used for
 * connectivity checks and string resources. Each request method checks connectivity, optionally
 * shows a progress dialog, and builds a string HashMap of form fields. It then subscribes to a
 * call on LiveStocApp.networkinig or LiveStocApp.HPKD, with the work on the IO scheduler and the
 * callbacks on the Android main thread. Callbacks report to the view only while mView is non-null,
 * so detachView makes late responses go nowhere.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.activities.BreederDogList
import com.it.livestoc.activities.UserBullListing
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AddAddressResponse
import com.it.livestoc.model.AnimalListingResponse
import com.it.livestoc.model.BreedResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.presenter.BreederDogListPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.BreederDogListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class BreederDogListPresenterImp : BreederDogListPresenter<BreederDogListView> {

    /**
     * Set by attachView and cleared by detachView. The request methods call it with !! before
     * subscribing, so they must be called while a view is attached; only the callbacks check it
     * for null.
     */
    var mView: BreederDogListView? = null

    /**
     * Assigned only for the two activity types matched in attachView. Every request method except
     * generateLead dereferences it with !!, so those methods need one of those views to have been
     * attached at some point.
     */
    private var mContext: Context? = null

    override fun attachView(view: BreederDogListView) {
        mView = view
        // Both branches cast the same view to Context. A view of any other type leaves mContext as
        // it was, either null or the Context of an earlier view.
        when(mView){
            is BreederDogList -> mContext = view as Context
            is UserBullListing ->mContext = view as Context
        }
    }

    override fun detachView() {
        // Only the view reference is cleared; mContext still holds the last Context. Subscriptions
        // already started keep running, and their callbacks return without doing anything because
        // they find mView null.
        mView = null
    }

    /**
     * Loads the given user's own listings, applying only the filters that are non-empty. The page
     * argument is not put into the request map.
     */
    override fun getMyLisiting(userID: String, purpose: String, page: Int, category: String, breed_id: String,
                               gender: String, price_min: String, price_max: String, showLoader: Boolean) {

        // When offline, no request is made. The shimmer is hidden and the network message is shown
        // instead.
        if (mContext!!.isConnectedToInternet()) {

            if(showLoader)mView!!.showProgressDialog()

            val map = HashMap<String, String>()

            // These two keys are always sent, even when their values are empty. The filters below
            // are added only when isStringEmpty reports false.
            map["list_type"]    = purpose
            map["users_id"]     = userID

            // For example, category "" leaves category_id out of the request, while category "3"
            // sends category_id=3.
            if (!category.isStringEmpty()) {
                map["category_id"] = category
            }

            if (!breed_id.isStringEmpty()) {
                map["breed_id"] = breed_id
            }
            if (!gender.isStringEmpty()) {
                map["gender"] = gender
            }

            if (!price_min.isStringEmpty()) {
                map["pricefrom"] = price_min
            }
            if (!price_max.isStringEmpty()) {
                map["priceto"] = price_max
            }

            // Because of subscribeOn and observeOn, the network call runs on an IO thread and both
            // callbacks run on the main thread, so they can call the view directly.
            LiveStocApp.networkinig!!
                    .getMyAnimalLisitng(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer<AnimalListingResponse> { response ->

                        if (mView != null) {

                            // The dialog is hidden only if this call showed it. The shimmer is
                            // hidden on every outcome.
                            if(showLoader)mView!!.hideProgressDialog()

                            mView!!.hideShimmer()

                            LogPrint().e("state", response.toString() + "")
                            Log.e("jsonObject",""+ Gson().toJson(response))

                            // A failed response shows the first entry of response.error.
                            if (response.success) {

                                // This uses the one-argument settListData; the paged listing
                                // methods below also pass response.total.
                                mView!!.settListData(response.data)
                            } else {
                                mView!!.showError(response.error[0])
                            }
                        }


                    }, Consumer<Throwable> { e ->

                        e.printStackTrace()

                        if (mView != null) {

                            // The error path hides the dialog even when showLoader was false.
                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            mView!!.showError(e.localizedMessage)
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
     * Loads a paged public listing. listtype, category_id and page are always sent, with
     * category_id sent even when empty. The other filters are sent only when non-empty. limit is
     * not put into the map.
     */
    override fun getListing(users_id: String, isActivated: String, purpose: String, page: Int, category: String, breed_id: String,
                            gender: String, price_min: String, price_max: String, limit: Int, state: String, showLoader: Boolean) {
        if (mContext!!.isConnectedToInternet()) {

            if(showLoader)mView!!.showProgressDialog()

            val map = HashMap<String, String>()

            map["listtype"] = purpose

            if (!isActivated.isStringEmpty()) {
                map["isactivated"] = isActivated
            }
            if (!users_id.isStringEmpty()) {
                map["users_id"] = users_id
            }

            map["category_id"] = category
            if (!breed_id.isStringEmpty()) {
                map["breed_id"] = breed_id
            }
            if (!gender.isStringEmpty()) {
                map["gender"] = gender
            }

            if (!price_min.isStringEmpty()){
                map["pricefrom"] = price_min
            }

            if (!price_max.isStringEmpty()){
                map["priceto"] = price_max
            }

            if (!state.isStringEmpty()){
                map["state"] = state
            }

            // The page is sent as a string, so page 2 becomes "2".
            map["page"] = "" + page

            LiveStocApp.networkinig!!
                    .getAnimalLisitng(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer<AnimalListingResponse> { response ->

                        if (mView != null) {

                            if(showLoader)mView!!.hideProgressDialog()

                            mView!!.hideShimmer()

                            LogPrint().e("state", response.toString() + "")
                            Log.e("jsonObject",""+ Gson().toJson(response))

                            if (response.success) {

                               mView!!.settListData(response.data,response.total)
                            } else {
                                // On a failed response, the error is shown only for page 1 or
                                // lower. Failures while loading later pages are silently dropped,
                                // so the list already on screen stays as it is.
                                if (page <= 1)  {
                                    mView!!.showError(response.error[0])
                                }
                            }
                        }


                    }, Consumer<Throwable> { e ->

                        e.printStackTrace()

                        if (mView != null) {

                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            mView!!.showError(e.localizedMessage)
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
     * Sends a like or dislike for one animal on behalf of users_id. On success it tells the view
     * which animal and which status, so the view can update that item.
     */
    override fun likeDislike(animal_id: String, users_id: String, status: String, showLoader: Boolean) {

        if (mContext!!.isConnectedToInternet()) {

            if (showLoader) mView!!.showProgressDialog()

            val map = HashMap<String, String>()

            map["animal_id"] = animal_id
            map["users_id"] = users_id
            map["status"] = status

            LiveStocApp.networkinig!!
                    .likeDislike(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer<AddAddressResponse> { response ->

                        if (mView != null) {

                            if(showLoader)mView!!.hideProgressDialog()

                            mView!!.hideShimmer()

                            LogPrint().e("state", response.toString() + "")
                            Log.e("jsonObject",""+ Gson().toJson(response))

                            if (response.success) {
                                // Both status branches make the same call with an empty message,
                                // so any status value reaches the view the same way.
                                if (status == "1") {
                                    mView!!.likeDislike(status,animal_id,"")
                                } else {
                                    mView!!.likeDislike(status,animal_id,"")
                                }
                            } else {
                                mView!!.showError(response.error[0])
                            }
                        }


                    }, Consumer<Throwable> { e ->

                        e.printStackTrace()

                        if (mView != null) {

                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            mView!!.showError(e.localizedMessage)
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
     * Sends a favourite or unfavourite request for one animal. On success it calls the view with a
     * message chosen from the status.
     */
    override fun favUnfav(animal_id: String, users_id: String, status: String, showLoader: Boolean) {
        if (mContext!!.isConnectedToInternet()) {

            if(showLoader)mView!!.showProgressDialog()

            val map = HashMap<String, String>()

            map["animal_id"] = animal_id
            map["users_id"] = users_id
            map["status"] = status

            LiveStocApp.networkinig!!
                    .makeFav(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer<AddAddressResponse> { response ->

                        if (mView != null) {

                            if(showLoader)mView!!.hideProgressDialog()

                            mView!!.hideShimmer()

                            LogPrint().e("state", response.toString() + "")
                            Log.e("jsonObject",""+ Gson().toJson(response))

                            if (response.success) {
                                // Only status "1" gives the added-to-favourites message; any other
                                // value, for example "0", gives the removed message.
                                if (status == "1") {
                                    mView!!.favDone(status,animal_id,mContext!!.resources.getString(R.string.added_to_fav))
                                } else {
                                    mView!!.favDone(status,animal_id,mContext!!.resources.getString(R.string.removed_from_fav_list))
                                }
                            } else {
                                mView!!.showError(response.error[0])
                            }
                        }


                    }, Consumer<Throwable> { e ->

                        e.printStackTrace()

                        if (mView != null) {

                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            mView!!.showError(e.localizedMessage)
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
     * Fetches breeds for a category through LiveStocApp.HPKD. showDialog is passed through to
     * setBreedList unchanged.
     */
    override fun getBreeds(categoryId: String,showLoader: Boolean,showDialog: Boolean) {
        if (mContext!!.isConnectedToInternet()) {

            if(showLoader)mView!!.showProgressDialog()

            val map = HashMap<String, String>()

            map["category_id"] = categoryId

            LiveStocApp.HPKD!!
                    .getBreedLisiting(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer<BreedResponse> { response ->

                        if (mView != null) {

                            // Unlike the listing calls, the callbacks here do not hide the
                            // shimmer. Only the offline branch does.
                            if(showLoader)mView!!.hideProgressDialog()

                            LogPrint().e("state", response.toString() + "")
                            Log.e("jsonObject",""+ Gson().toJson(response))

                            if (response.success) {

                                mView!!.setBreedList(response.data,showDialog)
                            } else {
                                mView!!.showError(response.error[0])
                            }
                        }


                    }, Consumer<Throwable> { e ->

                        e.printStackTrace()

                        if (mView != null) {

                            mView!!.hideProgressDialog()
                            mView!!.showError(e.localizedMessage)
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
     * Fetches the activated dog listing near the given coordinates. listtype and isactivated are
     * fixed at "0" and "1", and start is sent as the page. page_limit, temp1 and show_error are
     * not put into the map.
     */
    override fun getMatingDog(user_id: String, breed_id: String, latitude: String, longitude: String,
                              price_flag: String, champion_flag: String, start: Int, page_limit: Int, temp1: String, show_error: Boolean,showLoader: Boolean) {

        if (mContext!!.isConnectedToInternet()) {

            if(showLoader)mView!!.showProgressDialog()

            val map = HashMap<String, String>()

            // meetingcharge, longitude, latitude and page are always sent. breed_id is added only
            // when non-empty.
            map["listtype"]      = "0"
            map["users_id"]      = user_id
            map["isactivated"]      = "1"
            if (!breed_id.isStringEmpty()){
                map["breed_id"]      = breed_id
            }
            map["meetingcharge"]  = price_flag
            map["longitude"]         = longitude
            map["latitude"]         = latitude
            map["page"]         = start.toString()

            // A non-empty champion_flag has every "0" character removed, so "1" stays "1", "0"
            // becomes "" and "10" becomes "1". An empty flag is sent as it is.
            if (!champion_flag.isStringEmpty()){
                map["championship"] = champion_flag.replace("0","")
            }else{
                map["championship"] = champion_flag
            }

            LiveStocApp.networkinig!!
                    .getDogListing(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer<AnimalListingResponse> { response ->

                        if (mView != null) {

                            if(showLoader)mView!!.hideProgressDialog()

                            mView!!.hideShimmer()

                            LogPrint().e("state", response.toString() + "")
                            Log.e("jsonObject",""+ Gson().toJson(response))

                            if (response.success) {

                                // Success passes both the data and response.total to the view.
                                mView!!.settListData(response.data,response.total)
                            } else {
                                // Unlike getListing, a failed response shows its error whatever
                                // the page.
                                mView!!.showError(response.error[0])
                            }
                        }


                    }, Consumer<Throwable> { e ->

                        e.printStackTrace()

                        if (mView != null) {

                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            mView!!.showError(e.localizedMessage)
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
     * Fetches a user's bull listing. Every field is sent unconditionally, including an empty
     * breed_id or category_id. price_flag goes out under the key priceorder, and start is sent as
     * the page.
     */
    override fun getUserBullListing(user_id: String, breed_id: String, latitude: String,
                                    longitude: String, price_flag: String, champion_flag: String,
                                    start: Int, page_limit: Int, category_id: String, show_error: Boolean, showLoader: Boolean) {
        if (mContext!!.isConnectedToInternet()) {

            if (showLoader)mView!!.showProgressDialog()

            val map = HashMap<String, String>()

            map["users_id"]      = user_id
            map["category_id"]      = category_id
            map["breed_id"]         = breed_id
            map["priceorder"]  = price_flag
            map["longitude"]         = longitude
            map["latitude"]         = latitude
            map["page"]         = start.toString()

            LiveStocApp.networkinig!!
                    .getUserBullListing(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer<AnimalListingResponse> { response ->

                        if (mView != null) {

                            if(showLoader)mView!!.hideProgressDialog()

                            mView!!.hideShimmer()

                            LogPrint().e("state", response.toString() + "")
                            Log.e("jsonObject",""+ Gson().toJson(response))

                            if (response.success) {

                                mView!!.settListData(response.data,response.total)
                            } else {
                                // Errors from failed responses are shown only when start is 1 or
                                // lower, the same rule getListing applies to its page.
                                if (start <= 1)  {
                                    mView!!.showError(response.error[0])
                                }
                            }
                        }


                    }, Consumer<Throwable> { e ->

                        e.printStackTrace()

                        if (mView != null) {

                            // A transport failure always reports its error, on any page.
                            mView!!.hideProgressDialog()
                            mView!!.hideShimmer()
                            mView!!.showError(e.localizedMessage)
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
     * Asks the server through LiveStocApp.HPKD to record a lead between users_id and lead_user_id.
     * The connectivity check and the resource lookup cast mView to Context instead of using
     * mContext. That works with any attached view that is a Context, and throws if mView is null
     * or not a Context.
     */
    override fun generateLead(users_id: String, lead_user_id: String, perposs: String, type: String,showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()){

            if(showProgress)mView!!.showProgressDialog()

            // This is the same map type as the HashMap used by the other methods.
            val map = java.util.HashMap<String,String>()
            map["users_id"]     = users_id
            map["lead_user_id"] = lead_user_id
            map["perposs"] = perposs
            map["type"] = type

            LiveStocApp.HPKD!!
                    .generateLeadBreeder(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer<CommonResponse> { response ->

                        if (mView != null) {

                            if (showProgress)mView!!.hideProgressDialog()

                            Log.e("state", response.toString() + "")
                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (response.success) {

                                // On success the server's msg is passed to requestSent along with
                                // an empty second argument.
                                mView!!.requestSent(response.msg,"")
                            } else {
                                // Unlike the other methods, this passes response.error whole
                                // rather than its first element.
                                mView!!.showError(response.error)
                            }
                        }

                    }, Consumer<Throwable> { e ->
                        e.printStackTrace()

                        if (mView != null) {
                            // Shimmer is not touched on any outcome here, and offline only a
                            // message is shown.
                            mView!!.hideProgressDialog()
                            mView!!.showError(e.localizedMessage)
                        }

                    })
        }
        else{
            if (mView!=null){
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }

    }
}
