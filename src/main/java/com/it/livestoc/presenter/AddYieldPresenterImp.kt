/*
 * Implements AddYieldPresenter by calling the LiveStocApp.HPKD service and passing results to the
 * attached AddYieldView. attachView must run before any request, and the view must be a Context,
 * because each request first casts mView to Context to check connectivity. Each request follows
 * one path: check the network, show the progress dialog, build the parameters, run on the io
 * scheduler, observe on the main thread, then hide the dialog and send either the data or the
 * error to the view. detachView sets mView to null, and the callbacks' null checks and safe calls
 * then drop late responses.
 */
package com.it.livestoc.presenter

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.AIRecordsModel
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.MastisisResult
import com.it.livestoc.model.YieldSetterMain
import com.it.livestoc.views.AddYieldView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddYieldPresenterImp : AddYieldPresenter<AddYieldView> {
    /**
     * Set by attachView and cleared by detachView; it is also used as the Context that supplies
     * string resources.
     */
    var mView: AddYieldView? = null
    override fun addYield(users_id: String, animal_id: String, video: String, yieldd: String, created_date: String, created_time: String, temp: String) {
        // Fails with an exception if no view is attached. When offline, no request is made and no
        // dialog opens.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val commonParams: HashMap<String, String> = HashMap()
            commonParams["users_id"] = users_id
            commonParams["animal_id"] = animal_id
            commonParams["video"] = video
            commonParams["created_date"] = created_date
            commonParams["created_time"] = created_time
            // The value goes under the key yield, taken from the yieldd argument.
            commonParams["yield"] = yieldd
            // HPKD is force-unwrapped, so it must be set up before this runs. subscribeOn puts the
            // call on the io pool, and observeOn brings both callbacks back to the main thread so
            // they can touch the view.
            val observable: Observable<CommonResponse> = LiveStocApp.HPKD!!.addYield(commonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe({
                // The view may have detached while the call ran, so the result is handled only if
                // one is still attached.
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    // Logs the whole response, serialised back to JSON by Gson, under the tag
                    // jsonObject.
                    Log.e("jsonObject", "" + Gson().toJson(it))
                    // success picks the branch: msg goes to yieldAdded, otherwise the error field
                    // goes to showError.
                    if (it.success) mView?.yieldAdded(it.msg)
                    else
                        mView!!.showError(it.error)

                }

            }, {
                // Network and parsing failures arrive here, and the throwable's localized message
                // is shown as the error.
                it.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(it.localizedMessage)
                }

            })
        } else {
            if (mView != null)
                // Shows the check_your_network string through showMessage; no dialog was opened,
                // so none is hidden.
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }


    }

    /**
     * Must be called before any request method.
     */
    override fun attachView(view: AddYieldView) {
        mView = view

    }

    /**
     * After this, responses still in flight find mView null and reach no view.
     */
    override fun detachView() {
        mView = null
    }

    /**
     * Asks for yield records for an animal from date_from to dateTo, sending the last argument
     * under the key flag.
     */
    override fun getYield(users_id: String, animal_id: String, date_from: String, dateTo: String, flag: String) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val commonParams: HashMap<String, String> = HashMap()
            commonParams["date_from"] = date_from
            commonParams["animal_id"] = animal_id
            commonParams["date_to"] = dateTo
            commonParams["flag"] = flag
            // The data of the CommonModelResponse is passed to setYieldList as is.
            val observable: Observable<CommonModelResponse<YieldSetterMain>> = LiveStocApp.HPKD!!.getYieldRecord(commonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe({
                if (mView != null) mView?.hideProgressDialog()
                // After a detach, mView is null here and the safe calls turn both branches into
                // no-ops.
                if (it.success) {
                    mView?.setYieldList(it.data)

                } else mView?.showError(it?.error)

            }, {
                it.printStackTrace()
                if (mView != null) mView?.hideProgressDialog()


            })
        } else {
            if (mView != null)
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }


    }

    override fun getAiRecord(animal_id: String, users_id: String) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            // animal_id is passed directly to getAnimalAiHistory, not in a parameter map.
            val observable: Observable<CommonModelResponse<AIRecordsModel>> = LiveStocApp.HPKD!!.getAnimalAiHistory(animal_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe({
                if (mView != null) mView?.hideProgressDialog()
                if (it.success) {
                    // On success the AIRecordsModel data goes to settingAiRecord.
                    mView?.settingAiRecord(it.data)
                } else mView?.showError(it?.error)

            }, {
                it.printStackTrace()
                if (mView != null) mView?.hideProgressDialog()


            })
        } else {
            if (mView != null)
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }

    }

    override fun getYieldByDoctor(users_id: String, animal_id: String, date_from: String, dateTo: String, temp: String) {
    }

    override fun getMastisisRecord(animal_id: String, users_id: String) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val commonParams: HashMap<String, String> = HashMap()
            // Only animal_id is put in the map.
            commonParams["animal_id"] = animal_id
            val observable: Observable<CommonModelResponse<MastisisResult>> = LiveStocApp.HPKD!!.getMastisis(commonParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe({
                if (mView != null) mView?.hideProgressDialog()
                if (it.success) {
                    // On success the MastisisResult data goes to gettingMastisis.
                    mView?.gettingMastisis(it.data)
                } else mView?.showError(it?.error)

            }, {
                it.printStackTrace()
                if (mView != null) mView?.hideProgressDialog()


            })
        } else {
            if (mView != null)
                mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }


    }


}
