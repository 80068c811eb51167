/*
 * Presenter that turns confirmation-screen actions for AI and semen orders into network calls
 * through LiveStocApp.HPKD and sends the results back to the attached SoConfirmationView. Every
 * request method follows the same path: it checks connectivity using the view as a Context, shows
 * a progress dialog, and builds a string map of form fields. It then runs the call on the io
 * scheduler, receives the result on the main thread, hides the dialog, and reports success or
 * error. attachView must be called before any request method, because each one casts mView to
 * Context. Price calculation results are posted on EventBus rather than handed to a view method.
 */
package com.it.livestoc.PresenterImp

import android.content.Context

import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.PurchaseId
import com.it.livestoc.presenter.SoConfirmationPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.SoConfirmationView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

class SoConfirmationPresenterImp : SoConfirmationPresenter<SoConfirmationView> {
    /**
     * Holds the attached view. It is null before attachView and after detachView, and the response
     * callbacks test it for null before some view calls because a reply can arrive after
     * detaching.
     */
    var mView: SoConfirmationView? = null
    /**
     * The stored view is later cast with `as Context` in every request method, so the object
     * passed here must also be a Context or those casts throw ClassCastException.
     */
    override fun attachView(view: SoConfirmationView) {
        this.mView = view
    }

    /**
     * Clearing the reference makes later responses skip the view updates that sit behind a null
     * check.
     */
    override fun detachView() {
        this.mView = null

    }

    /*
  checking activation code
   */
    override fun getActivationCode(
        users_id: String,
        type: String,
        currency: String,
        amount: String,
        user_type: String,
        request_status: String,
        premium_bull_type: String
    ) {
        // Sends the seven fields to getActivatedPurchaseId. On success it reads the first element
        // of response.data for purchase_id, order_id and razorpayOrderId and hands all three to
        // getPurchaseId on the view.
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val params = HashMap<String, String>()
            params.put("users_id", users_id)
            params.put("type", type)
            params.put("user_type", user_type)
            params.put("request_status", request_status)
            params.put("currency", currency)
            params.put("amount", amount)
            params.put("premium_bull_type", premium_bull_type)
            // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread)
            // lets both Consumers touch the UI directly.
            val observable = LiveStocApp.HPKD!!.getActivatedPurchaseId(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(Consumer<CommonModelResponse<PurchaseId>> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
                // Only entry 0 of response.data is read. Any further entries in the list are
                // ignored.
                if (response.success) {
                    mView!!.getPurchaseId(
                        response.data.get(0).purchase_id,
                        response.data.get(0).order_id,response.data.get(0).razorpayOrderId
                    )
                } else {
                    mView!!.showError(response.error)
                }

            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showError(e.message.toString())
                }
                mView!!.hideProgressDialog()
            })
        } else {
            if (mView != null) {

                // No network means no request and no progress dialog, so only the message string
                // is shown and nothing needs hiding.
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

            }
        }
    }


    /**
     * Posts dist_id, latitude, longitude and straw to validateSemenOrder. A successful reply only
     * hides the dialog; the view gets no further callback in that case.
     */
    override fun validateOrder(
        dist_id: String,
        latitude: String,
        longitude: String,
        straw: String
    ) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val params = HashMap<String, String>()
            params.put("dist_id", dist_id)
            params.put("latitude", latitude)
            params.put("longitude", longitude)
            params.put("straw", straw)
            val observable = LiveStocApp.HPKD!!.validateSemenOrder(params)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(Consumer<CommonResponse> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
                // Only a failed validation reaches the view, through showError with the server's
                // error text.
                if (!response.success) {
                    mView!!.showError(response.error)
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showError(e.message.toString())
                }
                mView!!.hideProgressDialog()
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Builds the cash-on-delivery AI request. Keys are sent exactly as written here: all_vt goes
     * under request_type, and the longitude value goes under the key "langitude". The order_type
     * and the two balance fields come from aiModel rather than from separate arguments.
     */
    override fun sendAIrequestCOD(vt_id: String, bull_id: String, users_id: String,
                                  address:String,latitude:String,langitude:String, amount: String,all_vt:String,animal_id:String,log_id:String,aiModel: AIRequestSendModel) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val params = HashMap<String, String>()
            params.put("vt_id", vt_id)
            params.put("bull_id",bull_id)
            params.put("users_id", users_id)
            params.put("address",address)
            params.put("latitude",latitude)
            params.put("langitude",langitude)
            params.put("amount", amount)
            params.put("request_type", all_vt)
            params.put("animal_id", animal_id)
            params.put("log_id",log_id)
            params.put("order_type", aiModel.order_type)
            // When isStringEmpty reports aiModel's value as empty, an empty string is put instead.
            // Either way the real_balance_consume key is always present in the map.
            if(!aiModel.real_balance_consume.isStringEmpty())
            params.put("real_balance_consume",aiModel.real_balance_consume)
            else
                params.put("real_balance_consume","")
            // Same rule as the real balance above: livestoc_balence_consume is always sent, as an
            // empty string if isStringEmpty reports the model value empty.
            if(!aiModel.livestoc_balence_consume.isStringEmpty())
            params.put("livestoc_balence_consume",aiModel.livestoc_balence_consume)
            else
                params.put("livestoc_balence_consume","")


            val observable = LiveStocApp.HPKD!!.aiRequestCod(params)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            // Here the dialog is hidden and the outcome reported only while a view is attached. A
            // success passes response.msg to requestCodSent.
            observable?.subscribe(Consumer<CommonResponse> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    if (response.success) {
                        mView!!.requestCodSent(response.msg)
                    } else {
                        mView!!.showError(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                // Both the error display and hiding the dialog sit inside the null check, so
                // nothing is shown once the view has detached.
                if (mView != null) {
                    mView!!.showError(e.message.toString())
                    mView!!.hideProgressDialog()
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Wallet variant of the AI request, sent to aiRequestWallet with the same location and order
     * keys as the cash-on-delivery method. The two balance amounts and order_type arrive as plain
     * arguments and go into the map without an emptiness check.
     */
    override fun sendAIrequestwallet(vt_id: String,
                                     bull_id: String, users_id: String,address:String,latitude:String,langitude:String,
                                     amount: String,all_vt:String,animal_id:String,order_id:String,log_id:String,
                                     livestoc_balence_consume:String,
                                     real_balance_consume:String,order_type:String) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val params = HashMap<String, String>()
            params.put("vt_id", vt_id)
            params.put("bull_id",bull_id)
            params.put("users_id", users_id)
            params.put("address",address)
            params.put("latitude",latitude)
            params.put("langitude",langitude)
            params.put("amount", amount)
            params.put("request_type", all_vt)
            params.put("animal_id", animal_id)
            params.put("log_id",log_id)
            params.put("livestoc_balence_consume",livestoc_balence_consume)
            params.put("real_balance_consume",real_balance_consume)
            params.put("order_type",order_type)

            val observable = LiveStocApp.HPKD!!.aiRequestWallet(params)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(Consumer<CommonResponse> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    // A successful wallet request is reported through the same requestCodSent
                    // callback that the cash-on-delivery request uses.
                    if (response.success) {
                        mView!!.requestCodSent(response.msg)
                    } else {
                        mView!!.showError(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showError(e.message.toString())
                    mView!!.hideProgressDialog()
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
    /**
     * Requests an AI price for a bull and user from aiRequestPriceCalculationNew. On success the
     * whole AIConfirmationResponse is posted to the default EventBus, so any subscriber registered
     * for that type receives it instead of a view method.
     */
    override fun aiPriceCalculation(
        bull_id: String,
        users_id: String,
        request_status: String,
        currency: String
    ) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val params = HashMap<String, String>()
            params.put("bull_id", bull_id)
            params.put("users_id", users_id)
            params.put("request_status", request_status)
            params.put("currency", currency)

            val observable = LiveStocApp.HPKD!!.aiRequestPriceCalculationNew(params)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(Consumer<AIConfirmationResponse> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    // Logs the full response under the "dashboard" tag via LogPrint, before the
                    // success check, so failed replies are logged too.
                    LogPrint().e("dashboard", "" + response)
                    if (response.success) {
                        // EventBus delivers the event by the object's type. A screen that wants
                        // the price must be registered on the default bus with a handler taking
                        // AIConfirmationResponse.
                        EventBus.getDefault().post(response)

                    } else {
                        mView!!.showError(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    // Transport errors in the price calls are shown as a snackbar, whereas
                    // server-side failures go through showError.
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
    /**
     * Overload that sends doctor_id and order_type in addition to the four base fields. It uses
     * the same endpoint and the same EventBus, snackbar and showError handling as the
     * four-argument version.
     */
    override fun aiPriceCalculation(
        bull_id: String,
        users_id: String,
        request_status: String,
        currency: String,
        doctor_id: String,
        order_type: String
    ) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val params = HashMap<String, String>()
            params.put("bull_id", bull_id)
            params.put("users_id", users_id)
            params.put("request_status", request_status)
            params.put("currency", currency)
            params.put("doctor_id", doctor_id)
            // The server receives six fields here against four in the other overload. Both go
            // through aiRequestPriceCalculationNew, so the two differ only by these extra keys in
            // the map.
            params.put("order_type",order_type)

            val observable = LiveStocApp.HPKD!!.aiRequestPriceCalculationNew(params)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(Consumer<AIConfirmationResponse> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    LogPrint().e("dashboard", "" + response)
                    if (response.success) {
                        EventBus.getDefault().post(response)

                    } else {
                        mView!!.showError(response.error)
                    }
                }
            }, Consumer { e ->
                e.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(e.message.toString())
                    mView!!.hideProgressDialog()
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

}
