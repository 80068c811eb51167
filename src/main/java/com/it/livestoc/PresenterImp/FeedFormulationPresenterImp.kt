/*
 * Presents the feed formulation screen: each request method checks connectivity, builds a string
 * parameter map, calls an endpoint on LiveStocApp.HPKD on the IO scheduler and hands the result
 * back on the main thread. The view reference is the only state, and every method uses it both as
 * the callback target and, by casting it, as the Android Context. So attachView must run before
 * any request, and the view must be a Context. After detachView, results that arrive late are
 * dropped by the null checks. The returned Disposable is not kept, so detaching does not stop a
 * request already in flight.
 */
package com.it.livestoc.PresenterImp

import android.content.Context

import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.presenter.FeedFormulationPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.FeedFormulationView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class FeedFormulationPresenterImp: FeedFormulationPresenter<FeedFormulationView> {
    /**
     * Set by attachView and cleared by detachView. Callbacks read it when they run, not when the
     * request starts, so a view detached mid-request gets no callbacks.
     */
    var mView: FeedFormulationView? = null
    /**
     * Sends section_id and the current language and passes the response data to settListData. When
     * showProgress is false no dialog is opened, but hideProgressDialog is still called when the
     * response arrives.
     */
    override fun fetchListing(section_id: String, type: String, showProgress: Boolean) {
        // Casting a null view throws here, before the offline branch can run, so this and every
        // other request method needs an attached view.
        if((mView as Context).isConnectedToInternet()){
            if(showProgress)
                mView!!.showProgressDialog()
            val param = HashMap<String,String>()
            param.put("section_id", section_id)
            param.put("lang", getLanguage())
            LiveStocApp.HPKD!!.getFeedParameters(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    // Logs the whole response object under a fixed tag for debugging.
                    LogPrint().e("getFeedParameters", "" + it)
                    if (it.success) {
                        mView?.settListData(it.data)
                    } else {
                        mView?.showError(it.error)
                    }
                }, Consumer {
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(it.message.toString())
                    }
                    mView?.hideProgressDialog()
                })
        }
        else{
            // Offline path: nothing is sent and no progress dialog is shown, only a localized
            // message.
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    override fun attachView(view: FeedFormulationView) {
        mView=view
    }

    override fun detachView() {
        mView=null
    }


    /**
     * Sends the six values as strings and always shows a progress dialog. A successful response is
     * posted to the default EventBus rather than to the view, so any registered subscriber for
     * that response type receives it.
     */
    override fun priceCalculation(
        type: String,
        users_id: String,
        request_status: String,
        currency: String,
        total_price: String,
        qty: String
    ) {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            val param = HashMap<String,String>()
            param.put("type", type)
            param.put("users_id", users_id)
            param.put("request_status", request_status)
            param.put("currency", currency)
            param.put("total_price", total_price)
            param.put("qty", qty)
            LiveStocApp.HPKD!!.feedFormulationCalculation(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer {
                    // Unlike fetchListing, the whole response handling is guarded, so a detached
                    // view means the result is neither shown nor posted.
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        LogPrint().e("dashboard", "" + it)
                        if (it.success) {
                            // The post happens only while a view is attached, so EventBus
                            // subscribers see nothing if the screen was detached first.
                            EventBus.getDefault().post(it)
                        } else {
                            mView!!.showError(it.error)
                        }
                    }
                }, Consumer {
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(it.message.toString())
                        mView!!.hideProgressDialog()
                    }
                })
        }
        else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }


    /**
     * Submits a feed request with payment_status fixed at "1". Balance, purchase and price values
     * come from addModel. The plain ids and quantity come from the arguments. On success the
     * server message goes to requestSubmitted.
     */
    override fun submitRequest(
        addModel: AIRequestSendModel,
        users_id: String,
        user_type: String,
        ids: String,
        quantity: String,
        total_price: String,
        type: String
    ) {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            val param = HashMap<String,String>()
            param.put("users_id", users_id)
            param.put("section_id", addModel.section_id)
            param.put("user_type", user_type)
            param.put("ids", ids)
            param.put("type", type)
            param.put("quantity", quantity)
            param.put("livestoc_balence_consume", addModel.livestoc_balence_consume)
            param.put("real_balance_consume", addModel.real_balance_consume)
            param.put("purchase_id", addModel.purchase_id)
            // The price sent is taken from addModel, not from the total_price argument.
            param.put("total_price", addModel.total_price)
            param.put("payment_status", "1")
            LiveStocApp.HPKD!!.feedFormulationRequest(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    if (it.success) {
                        mView?.requestSubmitted(it.msg)
                    } else {
                        mView?.showError(it.error)
                    }
                }, Consumer {
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(it.message.toString())
                    }
                    mView?.hideProgressDialog()
                })
        }
        else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Loads the user's feed formulation in the current language and passes the data to
     * settFormulation, with the same optional progress dialog behaviour as fetchListing.
     */
    override fun getFeedComposition(users_id: String, showProgress: Boolean,temp: String) {
        if((mView as Context).isConnectedToInternet()){
            if(showProgress)
                mView!!.showProgressDialog()
            val param = HashMap<String,String>()
            param.put("users_id", users_id)
            param.put("lang", getLanguage())
            LiveStocApp.HPKD!!.getFeedFormulation(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        LogPrint().e("dashboard", "" + it)
                        if (it.success) {
                            mView!!.settFormulation(it.data)
                        } else {
                            mView!!.showError(it.error)
                        }
                    }
                }, Consumer {
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(it.message.toString())
                        mView!!.hideProgressDialog()
                    }
                })
        }
        else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Sends a vaccination request. The worker id, request type, order type, log id and amount come
     * from addModel, and the location and animal come from the arguments.
     */
    override fun submitVaccinationRequest(
        addModel: AIRequestSendModel,
        users_id: String, animal_id: String, vt_id: String,
        pack_id: String, address: String, latitude: String, langitude: String
    ) {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            val param = HashMap<String,String>()
            param.put("users_id", users_id)
            param.put("pack_id", pack_id)
            // The vt_id key is filled from addModel.ai_worker_id rather than from the vt_id
            // argument.
            param.put("vt_id", addModel.ai_worker_id)// worker vet ai id
            // admin_id and app_type are always sent as empty strings.
            param.put("admin_id", "")
            param.put("app_type", "")
            param.put("request_type", addModel.all_ai_worker)
            param.put("address", address)
            param.put("latitude", latitude)
            param.put("langitude", langitude)
            param.put("animal_id", animal_id)
            param.put("order_type", addModel.order_type)
            param.put("log_id", addModel.purchase_id)
            param.put("amount", addModel.total_price)
            param.put("lang", getLanguage())

            // Whenever isStringEmpty reports a balance as empty, an empty string is sent in its
            // place, so both balance keys are always present.
            if(!addModel.real_balance_consume.isStringEmpty())
                param.put("real_balance_consume", addModel.real_balance_consume)
            else
                param.put("real_balance_consume", "")
            if(!addModel.livestoc_balence_consume.isStringEmpty())
                param.put("livestoc_balence_consume", addModel.livestoc_balence_consume)
            else
                param.put("livestoc_balence_consume", "")
            LiveStocApp.HPKD!!.sendPetVaccinationRequest(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    if (it.success) {
                        mView?.requestSubmitted(it.msg)
                    } else {
                        mView?.showError(it.error)
                    }
                }, Consumer {
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(it.message.toString())
                    }
                    mView?.hideProgressDialog()
                })
        }
        else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Submits a repeat breeding order with payment_status fixed at "3". The contact, address and
     * location details come from addressModel, and the payment details come from addModel and the
     * arguments.
     */
    override fun submitRepeatBreeding(
        addModel: AIRequestSendModel,
        users_id: String,
        user_type: String,
        package_id: String,
        quantity: String,
        total_price: String,
        type: String,addressModel:AddAddressModel
    ) {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            val param = HashMap<String,String>()
            param.put("users_id", users_id)
            param.put("user_type", user_type)
            param.put("package_id", package_id)
            param.put("type", type)
            param.put("quantity", quantity)
            // Unlike the vaccination request, these balance values are put without any empty
            // check.
            param.put("livestoc_balence_consume", addModel.livestoc_balence_consume)
            param.put("real_balance_consume", addModel.real_balance_consume)
            param.put("purchase_id", addModel.purchase_id)
            param.put("total_price", addModel.total_price)
            param.put("payment_status", "3")
            // HashMap.put replaces the earlier total_price entry, so the value sent is this
            // argument, not addModel.total_price.
            param.put("total_price", total_price)
            param.put("latitude", addressModel.str_lattitude)
            param.put("langitude", addressModel.str_longitude)
            param.put("address", addressModel.strAddress1)
            // The address key is overwritten with both lines joined by a comma when a second line
            // exists. For example, "12 Main Rd" and "Block B" become "12 Main Rd, Block B".
            // Otherwise only the first line is sent.
            if(!addressModel.strAddress2.isStringEmpty()){
                param.put("address",addressModel.strAddress1+", "+addressModel.strAddress2)}
            param.put("contact_person", addressModel.full_name)
            param.put("contact_phone", addressModel.strMobile)
            param.put("district_id", addressModel.strDistric_id)
            param.put("state_id", addressModel.strState_id)
          // A null animal_id is sent as an empty string, so the key is always present.
          param.put("animal_id",addressModel.animal_id?:"")
            LiveStocApp.HPKD!!.submitRepeatBreeding(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer {
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    // On success the view gets the server's message. On failure it gets the error
                    // text. Both calls use safe calls, so a detached view simply receives nothing.
                    if (it.success) {
                        mView?.requestSubmitted(it.msg)
                    } else {
                        mView?.showError(it.error)
                    }
                }, Consumer {
                    it.printStackTrace()
                    if (mView != null) {
                        mView!!.showError(it.message.toString())
                    }
                    mView?.hideProgressDialog()
                })
        }
        else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

}
