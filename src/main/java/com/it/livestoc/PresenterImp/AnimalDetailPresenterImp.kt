/*
 * Presenter for an animal detail screen. It sends string maps to two network clients and hands
 * each reply either to the attached view or to EventBus subscribers. Every request method has the
 * same shape: check connectivity through the view cast to Context, optionally show a progress
 * dialog, build a HashMap of form fields, run the call on the io scheduler and observe it on the
 * main thread. Each callback then touches the view only if mView is still set. attachView must
 * come before any request, because each method casts mView to Context before its null checks.
 * Sold, wallet-balance and price-change results go out on EventBus instead of through a view
 * method.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.PriceChangedModel
import com.it.livestoc.model.SoldAnimalAction
import com.it.livestoc.presenter.AnimalDetailPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.AnimalDetailView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Implements the AnimalDetailPresenter contract for AnimalDetailView. Its only state is the view
 * reference, so one instance can serve repeated requests from the same screen.
 */
class AnimalDetailPresenterImp : AnimalDetailPresenter<AnimalDetailView> {

    /**
     * The only state shared by all methods. It is written by attachView and detachView and read by
     * every callback. It must be an AnimalDetailView that is also a Context, since each method
     * casts it for connectivity checks and string resources.
     */
    var mView: AnimalDetailView? = null

    override fun attachView(view: AnimalDetailView) {
        mView = view
    }

    /**
     * Clearing the reference makes the callbacks of requests already in flight skip all view
     * calls, because each one checks mView for null first.
     */
    override fun detachView() {
        mView = null
    }

    /**
     * Marks an animal as sold by sending animal_id, users_id and animal_purpose to
     * networkinig.markAsSold. On success it tells other EventBus subscribers and updates this
     * view's status. On failure it shows the server's first error plus a mark_as_sold snack bar.
     */
    override fun markAsSold(users_id: String, animal_id: String, animal_purpose: String, showLoader: Boolean) {
        // When offline, no request is made: the shimmer is hidden and the check_your_network text
        // is shown through showMessage.
        if (isConnectedToInternet((mView as Context)!!)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            jsonObject["animal_id"] = animal_id
            jsonObject["users_id"] = users_id
            jsonObject["animal_purpose"] = animal_purpose

            // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread)
            // lets both callbacks below call view methods directly.
            val observable = LiveStocApp.networkinig!!.markAsSold(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showLoader)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    // success is dereferenced with !!, so a reply without the flag throws inside
                    // this consumer, and RxJava 2 then routes that throwable to the error callback
                    // below.
                    if (it.success!!) {
                        // Broadcasts the sold animal's id and purpose so that subscribers outside
                        // this view can update their own copies. changeStatus then updates this
                        // screen with an empty third argument.
                        val soldObject = SoldAnimalAction(-1,animal_id,animal_purpose,false)
                        EventBus.getDefault().post(soldObject)
                        mView!!.changeStatus(animal_id,animal_purpose,"")
                    } else {
                        // Only the first entry of the error list is shown; an empty or missing
                        // list throws here.
                        mView!!.showError(it.error!![0])
                        mView!!.showSnackBarMsg((mView as Context)!!.resources.getString(R.string.mark_as_sold))
                    }
                }
            }, {
                // Unlike the success path, this handler hides the progress dialog whether or not
                // showLoader was set, and then shows the throwable's localized message.
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(it.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context)!!.resources.getString(R.string.check_your_network))
            }
        }
    }


    /**
     * Asks networkinig.checkpackages whether the user holds the package given by packageId. Only
     * package_type_id and users_id are sent; phoneNumber is not used. The answer reaches the view
     * as isPackageBuy(success, packageId, animalID). For example, success true with packageId "3"
     * and animalID "42" calls isPackageBuy(true, "3", "42").
     */
    override fun checkPackage(
        animalID: String,
        phoneNumber: String,
        packageId: String,
        usersID: String,
        showLoader: Boolean
    ) {
        if (isConnectedToInternet((mView as Context)!!)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            jsonObject["package_type_id"] = packageId
            jsonObject["users_id"] = usersID

            val observable = LiveStocApp.networkinig!!.checkpackages(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showLoader)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("state", "" + it)
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    if (it.success!!) {
                        mView!!.isPackageBuy(true,packageId,animalID)
                    } else {
                        mView!!.isPackageBuy(false,packageId,animalID)
                    }
                }
            }, {
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(it.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context)!!.resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Same request as the five-argument overload, for callers with no animal in context. The view
     * receives an empty string in place of the animal id.
     */
    override fun checkPackage(packageId: String, usersID: String, showLoader: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            jsonObject["package_type_id"] = packageId
            jsonObject["users_id"] = usersID

            val observable = LiveStocApp.networkinig!!.checkpackages(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showLoader)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("state", "" + it)
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    if (it.success!!) {
                        mView!!.isPackageBuy(true,packageId,"")
                    } else {
                        mView!!.isPackageBuy(false,packageId,"")
                    }
                }
            }, {
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(it.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Sends a like or dislike status for an animal through networkinig.likeDislike. On success the
     * view gets back the same status string it sent, the animal id and an empty message. On
     * failure it shows the first server error.
     */
    override fun likeDislike(animal_id: String, users_id: String, status: String, showLoader: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            jsonObject["animal_id"] = animal_id
            jsonObject["users_id"] = users_id
            jsonObject["status"] = status

            val observable = LiveStocApp.networkinig!!.likeDislike(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showLoader)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("state", "" + it)
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    if (it.success!!) {
                        if (status == "1") {
                            mView!!.likeDislike(status,animal_id,"")
                        } else {
                            mView!!.likeDislike(status,animal_id,"")
                        }
                    } else {
                        mView!!.showError(it.error!![0])
                    }
                }
            }, {
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(it.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Adds or removes a favourite through networkinig.makeFav. On success the status decides the
     * confirmation text: "1" gives added_to_fav, and any other value, such as "0", gives
     * removed_from_fav_list. The view receives that text in favDone along with the status and
     * animal id.
     */
    override fun favUnfav(animal_id: String, users_id: String, status: String, showLoader: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            jsonObject["animal_id"] = animal_id
            jsonObject["users_id"] = users_id
            jsonObject["status"] = status

            val observable = LiveStocApp.networkinig!!.makeFav(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showLoader)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("state", "" + it)
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    if (it.success!!) {
                        if (status == "1") {
                            mView!!.favDone(status,animal_id,(mView as Context).resources.getString(R.string.added_to_fav))
                        } else {
                            mView!!.favDone(status,animal_id,(mView as Context).resources.getString(R.string.removed_from_fav_list))
                        }
                    } else {
                        mView!!.showError(it.error!![0])
                    }
                }
            }, {
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(it.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }


    /**
     * Loads animal listing data into the view through settListData. The request keys depend on
     * which arguments are non-empty. category and breed_id are accepted but never put in the
     * request map.
     */
    override fun getListing(
        purpose: String,
        animalID: String,
        category: String,
        breed_id: String,
        users_id: String,
        showLoader: Boolean
    ) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            // A specific animal id takes priority over the list type, so only one of the two keys
            // is sent. Example: animalID "" with purpose "sell" sends listtype=sell. animalID "42"
            // sends animal_id=42 and no listtype.
            if (!isStringEmpty(animalID)) {
                jsonObject["animal_id"] = animalID
            } else {
                jsonObject["listtype"] = purpose
            }
            // users_id is added only when non-empty. With an empty animalID and an empty users_id,
            // the map holds listtype alone.
            if (!isStringEmpty(users_id)) {
                jsonObject["users_id"] = users_id
            }

            val observable = LiveStocApp.networkinig!!.getAnimalLisitng(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showLoader)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("state", "" + it)
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    if (it.success!!) {
                        mView!!.settListData(it.data)
                    } else {
                        mView!!.showError(it.error!![0])
                    }
                }
            }, {
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    mView!!.showError(it.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Asks the HPKD client for the wallet balance for a product. package_type_id goes out under
     * the key product_type. phoneNumber is not sent; it is attached to the reply instead. On
     * success nothing is shown on this view; the enriched reply is posted on EventBus for
     * whichever subscriber continues the purchase.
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
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            jsonObject["users_id"] = userID
            jsonObject["product_type"] = package_type_id
            jsonObject["animal_id"] = animal_id
            jsonObject["type"] = type
            jsonObject["currency"] = currency
            jsonObject["user_type"] = user_type
            jsonObject["request_status"] = request_status

            val observable = LiveStocApp.HPKD!!.checkWalletBalance(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showLoader)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("state", "" + it)
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    if (it.success!!) {
                        // Copies the caller's phone number, product type and animal id onto the
                        // reply object. A subscriber then has everything it needs without keeping
                        // its own copy of the request.
                        it.phoneNumber = phoneNumber
                        it.action = package_type_id
                        it.animal_id = animal_id
                        EventBus.getDefault().post(it)
                    } else {
                        // Here error is passed as a whole, not indexed as in the networkinig
                        // replies, because this reply type comes from the HPKD client.
                        mView!!.showError(it.error)
                    }
                }
            }, {
                // This error path hides the progress dialog but not the shimmer. The offline
                // branch likewise only shows the network message.
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(it.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Sends a new price for an animal through HPKD.updateAnimalPrice. users_id is accepted but
     * only price and animal_id are sent. On success the change reaches listeners as a
     * PriceChangedModel on EventBus rather than through a view method.
     */
    override fun changePrice(animal_id: String, users_id: String, price: String, showLoader: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            jsonObject["price"] = price
            jsonObject["animal_id"] = animal_id

            val observable = LiveStocApp.HPKD!!.updateAnimalPrice(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showLoader)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("state", "" + it)
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    if (it.success!!) {
                        // The posted model carries the price string as sent, not a value read back
                        // from the server. Subscribers therefore see exactly what the user
                        // entered.
                        val priceModel = PriceChangedModel()
                        priceModel.aniaml_id = animal_id
                        priceModel.price = price
                        EventBus.getDefault().post(priceModel)
                    } else {
                        mView!!.showError(it.error)
                    }
                }
            }, {
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(it.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Fetches the people who contacted a seller. users_id is sent as seller_id together with
     * action and purpose. The view receives both the data list and the full reply. A reply with
     * success false, an offline device and a failed request all end without any message to the
     * user. The error path only hides the progress dialog.
     */
    override fun getContactedList(users_id: String, purpose: String, action: String, showLoader: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            jsonObject["seller_id"] = users_id
            jsonObject["action"] = action
            jsonObject["purpose"] = purpose

            val observable = LiveStocApp.HPKD!!.getContactedPersons(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showLoader)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    if (it.success!!) {
                        // The lambda parameter is named view so that it inside the block still
                        // refers to the reply, not to the view.
                        mView?.let { view->
                            view.setContactPersonsList(it.data, it)
                        }
                    }
                }
            }, {
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
            })
        }
    }

    /**
     * Requests a purchase id from networkinig.getPurchaseId for a package and animal. price is not
     * sent; it is passed through to setPurchaseId together with the returned data, which must be
     * non-null. Failures are reported through a snack bar rather than showError.
     */
    override fun getPackageID(
        packageType: String,
        price: String,
        userId: String,
        package_id: String,
        animal_id: String,
        showProgress: Boolean
    ) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress)
                mView!!.showProgressDialog()
            val jsonObject = hashMapOf<String, String>()
            jsonObject["users_id"] = userId
            jsonObject["package_id"] = package_id
            jsonObject["package_type"] = packageType
            jsonObject["animal_id"] = animal_id

            val observable = LiveStocApp.networkinig!!.getPurchaseId(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            observable?.subscribe({
                if (mView != null) {
                    if (showProgress)
                        mView!!.hideProgressDialog()
                    mView!!.hideShimmer()
                    LogPrint().e("getPackageID", "" + it)
                    if (it.success!!) {
                        mView!!.setPurchaseId(price, it.data!!)
                    } else {
                        // Only the first entry of the server's error list is shown, as a snack
                        // bar.
                        mView!!.showSnackBarMsg(it.error!![0])
                    }
                }
            }, {
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideShimmer()
                    // message.toString() turns a null throwable message into the text "null"
                    // instead of throwing.
                    mView!!.showSnackBarMsg(it.message.toString())
                    // This handler hides the progress dialog only when it was shown, unlike the
                    // other error handlers, which hide it unconditionally.
                    if (showProgress) {
                        mView!!.hideProgressDialog()
                    }
                }
            })
        } else {
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
}
