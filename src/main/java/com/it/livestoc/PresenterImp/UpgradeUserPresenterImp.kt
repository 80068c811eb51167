/*
 * Presenter that turns requests from an UpgradeUserView into form-encoded calls on the API service
 * returned by LiveStocApp.getHPKD(), and routes the results back to that view. Every request
 * method follows the same path: it checks connectivity using the view cast to Context, builds a
 * string map of parameters, runs the call on the io scheduler, and handles the result on the main
 * thread. On success the data goes to a view callback, and on failure the server error or
 * exception message goes to showError. attachView must run before any request, because each
 * request casts mView to Context first. After detachView, late responses are dropped by the mView
 * null checks. The two priceCalculation overloads publish their result on the default EventBus
 * instead of calling the view, and the lead methods store the returned count with saveLeadCount.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.activities.DealerBenifitsPointsObject
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.PurchaseId
import com.it.livestoc.model.PurchaseLeadResponse
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.model.UpgradeUserData
import com.it.livestoc.presenter.UpgradeUserPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.saveLeadCount
import com.it.livestoc.views.UpgradeUserView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Holds a single view reference, and each request shares it. Overlapping requests all show and
 * hide the same progress dialog on that view.
 */
class UpgradeUserPresenterImp : UpgradeUserPresenter<UpgradeUserView> {
    /**
     * Set only by attachView and cleared by detachView. The view object must also be an Android
     * Context, because every request casts it to one for the connectivity check and for string
     * resources.
     */
    var mView : UpgradeUserView?=null
    /**
     * Loads the states for a country, sent as country_id. On success it passes response.data and
     * the caller's showDialog flag straight through to setStateList.
     */
    override fun fetchState(country_id: String, showDialog: Boolean) {
        // When offline, no request is made and no progress dialog is opened. The view only gets
        // the check_your_network message.
        if (isConnectedToInternet(mView as Context)){
            mView!!.showProgressDialog()
            val map: MutableMap<String, String> = HashMap()
            map["country_id"] = country_id
            // subscribeOn(io) keeps the network call off the UI thread. observeOn(mainThread)
            // makes both consumers below run on the UI thread, which they need because they touch
            // the view directly.
            LiveStocApp.getHPKD()!!.getStateForPremium(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Consumer<CommonModelResponse<StateDataModel>> {
                    override fun accept(response: CommonModelResponse<StateDataModel>) {
                        // The response can arrive after detachView. This check is what keeps the
                        // callback from calling a view that is gone.
                        if (mView != null) {
                            mView!!.hideProgressDialog()

                            LogPrint().e("state", "" + response)

                            // The whole response is serialized with Gson only to write it to the
                            // log. It has no effect on what the view receives.
                            val jsonObject: String = Gson().toJson(response)
                            Log.e("jsonObject", "" + jsonObject)

                            // The success flag alone decides between passing on the data and
                            // showing response.error. The data is not checked for emptiness here.
                            if (response.success) {
                                mView!!.setStateList(response.data, showDialog)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }
                    }
                }, object : Consumer<Throwable?> {
                    // Network or parse failures arrive here instead of the success consumer. The
                    // dialog is hidden before localizedMessage is shown, and a null throwable
                    // gives showError a null message.
                    @Throws(Exception::class)
                    override fun accept(e: kotlin.Throwable?) {
                        e?.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e?.localizedMessage)
                        }
                    }
                })
        }else{
            mView?.let {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Loads the districts for a state, sent as state_id. showLoader controls whether a progress
     * dialog is opened, and showDialog is forwarded unchanged to setDistrictList.
     */
    override fun getDistrictList(id: String, showLoader: Boolean, showDialog: Boolean) {
        if (isConnectedToInternet(mView as Context)){
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val map: MutableMap<String, String> = HashMap()
            map["state_id"] = id
            LiveStocApp.getHPKD()!!.getDistrictList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Consumer<CommonModelResponse<DistrictObject>> {
                @Throws(Exception::class)
                override fun accept(response: CommonModelResponse<DistrictObject>) {
                    if (mView != null) {
                        // The success path hides the dialog only when this call opened it. The
                        // error consumer below hides it regardless of showLoader.
                        if (showLoader) {
                            mView!!.hideProgressDialog()
                        }

                        Log.e("state", "" + response)
                        val jsonObject: String = Gson().toJson(response)
                        Log.e("jsonObject", "" + jsonObject)

                        if (response.success) {
                            mView!!.setDistrictList(response.data, showDialog)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
            }, object : Consumer<Throwable?> {
                // Same failure handling as fetchState: hide the dialog, then show
                // localizedMessage.
                @Throws(Exception::class)
                override fun accept(e: kotlin.Throwable?) {
                    e?.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.showError(e?.localizedMessage)
                    }
                }
            })
        }else{
            mView?.let {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Must be called before any request method, because each one starts by casting mView to
     * Context.
     */
    override fun attachView(view: UpgradeUserView) {
        this.mView = view
    }

    /**
     * After this, every pending consumer skips its view calls. The network calls themselves keep
     * running, since the subscriptions are not kept here.
     */
    override fun detachView() {
        this.mView = null
    }

    /**
     * The numeric id is sent as the "type" parameter by string concatenation, so id 2 is sent as
     * "2". The same id is handed back to settingPoints so the view knows which type the points
     * belong to.
     */
    override fun getPackagePoints(id: Int, showProgress: Boolean, showLoader: Boolean) {
        if (isConnectedToInternet(mView as Context)){
            if (showLoader) {
                mView!!.showProgressDialog()
            }
            val map: MutableMap<String, String> = HashMap()
            map["type"] = "" + id
            LiveStocApp.getHPKD()!!.getDealerBreaderPoints(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Consumer<CommonModelResponse<DealerBenifitsPointsObject>> {
                @Throws(Exception::class)
                override fun accept(response: CommonModelResponse<DealerBenifitsPointsObject>) {
                    if (mView != null) {
                        if (showLoader) {
                            mView!!.hideProgressDialog()
                        }

                        Log.e("state", "" + response)
                        val jsonObject: String = Gson().toJson(response)
                        Log.e("jsonObject", "" + jsonObject)

                        if (response.success) {
                            // response.data is passed as a whole to settingPoints, together with
                            // the id used for the request.
                            mView!!.settingPoints(response.data, id)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(e: kotlin.Throwable?) {
                    e?.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.showError(e?.localizedMessage)
                    }
                }
            })
        }else{
            mView?.let {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Asks the server to create a purchase record before payment. Six of the arguments become form
     * fields, and amount and currency are sent as the caller formats them.
     */
    override fun getActivationCode(users_id: String, type: String, currency: String, amount: String,user_type : String,request_status : String , premium_bull_type : String) {
        if (isConnectedToInternet(mView as Context)){
            mView!!.showProgressDialog()
            val map: MutableMap<String, String> = HashMap()
            map["users_id"] = users_id
            map["type"] = type
            map["user_type"] = user_type
            map["request_status"] = request_status
            map["currency"] = currency
            map["amount"] = amount

            LiveStocApp.getHPKD()!!.getActivatedPurchaseId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Consumer<CommonModelResponse<PurchaseId>> {
                @Throws(Exception::class)
                override fun accept(response: CommonModelResponse<PurchaseId>) {
                    if (mView != null) {
                            mView!!.hideProgressDialog()
                        if (response.success) {

                            // All three identifiers are read from the first element of
                            // response.data. A successful response with an empty list throws
                            // IndexOutOfBoundsException inside this consumer.
                            mView!!.getPurchaseId(response.data[0].purchase_id,response.data[0].order_id,response.data[0].razorpayOrderId)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(e: kotlin.Throwable?) {
                    // This and the later error consumers use message.toString(), so a throwable
                    // without a message shows the text "null". They also call showError before
                    // hiding the dialog.
                    e?.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(e?.message.toString())
                        mView!!.hideProgressDialog()
                    }
                }
            })
        }else{
            mView?.let {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Registers a free breeder by flattening UpgradeUserData into form fields. On success the
     * server's msg goes to freeBreederRegistered.
     */
    override fun freeBreeder(upgradeUserData: UpgradeUserData) {
        if (isConnectedToInternet(mView as Context)){
            mView!!.showProgressDialog()
            val map: MutableMap<String, String> = HashMap()
            map["users_id"] = upgradeUserData.user_id
            // category_id_send is force-unwrapped, so a null category throws before any request is
            // sent and after the progress dialog is already showing.
            map["category"] = upgradeUserData.category_id_send!!
            // The breed id goes under the key "bread". When isStringEmpty reports it as empty, an
            // empty string is sent, so the key is always present in the request.
            if(!isStringEmpty(upgradeUserData.breed_id_send)) map["bread"] = upgradeUserData.breed_id_send!!
            else map["bread"] = ""
            // The server's user_type field is filled from payment_type, not from a separate
            // user-type value.
            map["user_type"] = upgradeUserData.payment_type
            map["latitude"] = upgradeUserData.latitude
            map["longitude"] = upgradeUserData.longitude
            map["address"] = upgradeUserData.address
            map["city"] = upgradeUserData.city
            map["state"] = upgradeUserData.state
            map["district"] = upgradeUserData.district
            map["farm_name"] = upgradeUserData.farm_name

            map["contact_person"] = upgradeUserData.contact_person
            map["contact_phone"] = upgradeUserData.contact_phone


            LiveStocApp.getHPKD()!!.freeBreeder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Consumer<CommonResponse> {
                @Throws(Exception::class)
                override fun accept(response: CommonResponse) {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        if (response.success) {
                            mView!!.freeBreederRegistered(response.msg)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(e: kotlin.Throwable?) {
                    e?.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(e?.message.toString())
                        mView!!.hideProgressDialog()
                    }
                }
            })
        }else{
            mView?.let {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Price request for a breeder or dealer upgrade. The result is not handed to the view; a
     * successful response is broadcast on EventBus, so only registered subscribers receive the
     * calculated price.
     */
    override fun priceCalculation(type: String, users_id: String, request_status: String,currency: String) {
        if (isConnectedToInternet(mView as Context)){
            mView!!.showProgressDialog()
            val map: MutableMap<String, String> = HashMap()
            map["type"] = type
            map["users_id"] = users_id
            map["request_status"] = request_status
            map["currency"] = currency

            LiveStocApp.getHPKD()!!.breederDealerPriceCalculation(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Consumer<AIConfirmationResponse> {
                @Throws(Exception::class)
                override fun accept(response: AIConfirmationResponse) {
                    if (mView != null) {
                        mView!!.hideProgressDialog()

                        LogPrint().e("dashboard","" + response)

                        if (response.success) {
                            // Posting happens on the main thread because of observeOn. Subscribers
                            // receive the full AIConfirmationResponse object, and nothing is
                            // stored here.
                            EventBus.getDefault().post(response);
                        } else {
                            // Only failures reach the view directly in this method.
                            mView!!.showError(response.error)
                        }
                    }
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(e: kotlin.Throwable?) {
                    e?.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(e?.message.toString())
                        mView!!.hideProgressDialog()
                    }
                }
            })
        }else{
            mView?.let {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * A single price-list response feeds two separate view callbacks, one for the shared points
     * and one for the lead packages.
     */
    override fun getLeadsPriceList(type: String, lang: String) {
        if (isConnectedToInternet(mView as Context)){
            mView!!.showProgressDialog()
            val map: MutableMap<String, String> = HashMap()
            map["type"] = type
            map["lang"] = lang

            LiveStocApp.getHPKD()!!.getLeadsPriceList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Consumer<PurchaseLeadResponse> {
                @Throws(Exception::class)
                override fun accept(response: PurchaseLeadResponse) {
                    if (mView != null) {
                        mView!!.hideProgressDialog()

                        LogPrint().e("getLeadsPriceList","" + response)

                        if (response.success) {

                            // Each part is delivered only when present. A successful response
                            // missing comman_points still delivers data_package, and the reverse
                            // is also true.
                            response?.comman_points?.let {
                                // Type 1 is passed as a fixed value here. It matches the second
                                // argument getPackagePoints would pass for id 1.
                                mView!!.settingPoints(it,1);
                            }

                            response?.data_package?.let {
                                mView!!.settingLeadPackage(it)
                            }
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(e: kotlin.Throwable?) {
                    e?.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(e?.message.toString())
                        mView!!.hideProgressDialog()
                    }
                }
            })
        }else{
            mView?.let {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Overload that adds total_price and qty and calls feedFormulationCalculation instead. It
     * posts the same AIConfirmationResponse type to EventBus, so a subscriber cannot tell the two
     * calculations apart by event type alone.
     */
    override fun priceCalculation(
        type: String,
        users_id: String,
        request_status: String,
        currency: String,
        total_price: String,
        qty: String
    ) {
        if (isConnectedToInternet(mView as Context)){
            mView!!.showProgressDialog()
            val map: MutableMap<String, String> = HashMap()
            map["type"] = type
            map["users_id"] = users_id
            map["request_status"] = request_status
            map["currency"] = currency
            map["total_price"] = total_price
            // qty and total_price are sent as strings exactly as given. No arithmetic is done on
            // the client.
            map["qty"] = qty

            LiveStocApp.getHPKD()!!.feedFormulationCalculation(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Consumer<AIConfirmationResponse> {
                @Throws(Exception::class)
                override fun accept(response: AIConfirmationResponse) {
                    if (mView != null) {
                        mView!!.hideProgressDialog()

                        LogPrint().e("dashboard","" + response)

                        if (response.success) {
                            EventBus.getDefault().post(response);
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(e: kotlin.Throwable?) {
                    e?.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(e?.message.toString())
                        mView!!.hideProgressDialog()
                    }
                }
            })
        }else{
            mView?.let {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Records a lead purchase against an existing purchase_id. The two balance-consumption amounts
     * are forwarded as given, with no check that they add up.
     */
    override fun buyLeadPackage(
        users_id: String,
        id: String,
        qty: String,
        user_type: String,
        type: String,
        admin_id: String,
        purchase_id: String,
        livestoc_balence_consume: String,
        real_balance_consume: String
    ) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val map: MutableMap<String, String> = HashMap()
            map["users_id"] = users_id
            map["id"] = id
            map["qty"] = qty
            map["user_type"] = user_type
            map["type"] = type
            map["admin_id"] = admin_id
            map["purchase_id"] = purchase_id
            map["livestoc_balence_consume"] = livestoc_balence_consume
            map["real_balance_consume"] = real_balance_consume

            LiveStocApp.getHPKD()!!.purchaseLeadCount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Consumer<PurchaseLeadResponse> {
                @Throws(Exception::class)
                override fun accept(response: PurchaseLeadResponse) {
                    if (mView != null) {
                        mView!!.hideProgressDialog()

                        LogPrint().e("dashboard","" + response)

                        if (response.success) {
                            // The view is told about the purchase before the count is stored.
                            // Anything the view reads from the saved count during requestSubmitted
                            // still sees the old value.
                            mView!!.requestSubmitted(response.msg)
                            // The count is saved only when the server returns a non-empty one.
                            // Otherwise the previously saved count stays unchanged.
                            if (!isStringEmpty(response.count)){
                                saveLeadCount(response.count)
                            }
                        } else {
                            mView!!.showError(response.error)
                        }
                    }
                }
            }, object : Consumer<Throwable?> {
                @Throws(Exception::class)
                override fun accept(e: kotlin.Throwable?) {
                    e?.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(e?.message.toString())
                        mView!!.hideProgressDialog()
                    }
                }
            })
        } else {
            mView?.let {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Background refresh of the stored lead count. It opens no progress dialog, shows no offline
     * message, and reports no errors to the user.
     */
    override fun checkAvailableLeads(users_id: String){
        if (isConnectedToInternet(mView as Context)) {
            val map: MutableMap<String, String> = HashMap()
            map["users_id"] = users_id

            LiveStocApp.getHPKD()!!.getLeadCount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                Consumer<PurchaseLeadResponse> {
                @Throws(Exception::class)
                override fun accept(response: PurchaseLeadResponse) {
                    if (mView != null) {
                        // hideProgressDialog runs even though this method never opened a dialog.
                        mView!!.hideProgressDialog()

                        LogPrint().e("dashboard","" + response)

                        // Both success and a non-empty count are required. A failed or empty
                        // response leaves the saved count as it was.
                        if (response.success && !isStringEmpty(response.count)) {
                            saveLeadCount(response.count)
                        }
                    }
                }
            }, object : Consumer<Throwable?> {
                // Failures are only printed and the dialog hidden; the user sees no message,
                // unlike every other method here.
                @Throws(Exception::class)
                override fun accept(e: kotlin.Throwable?) {
                    e?.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                }
            })
        }

    }
}
