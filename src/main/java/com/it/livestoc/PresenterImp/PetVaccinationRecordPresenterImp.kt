/*
 * Loads an animal's history records and its vaccination history over the network and hands each
 * list to an attached PetVaccinationRecordView. Both methods follow one pattern: cast the view to
 * Context for a connectivity check, optionally show a progress dialog, send a form map, then
 * handle the reply on the main thread after the request runs on the io scheduler. attachView must
 * be called before either method, and each callback checks mView for null because detachView may
 * clear it mid-request. The two requests go to different services, LiveStocApp.networkinig and
 * LiveStocApp.HPKD, and send different maps.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.PetVaccinationRecordPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.PetVaccinationRecordView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class PetVaccinationRecordPresenterImp : PetVaccinationRecordPresenter<PetVaccinationRecordView> {
    var mView: PetVaccinationRecordView? = null
    override fun attachView(view: PetVaccinationRecordView) {
        this.mView = view
    }

    override fun detachView() {
        this.mView = null
    }

    /**
     * Requests the history list for one animal purchase; the map carries only animal_id and
     * purchase_id.
     */
    override fun getAnimalHistory(
        users_id: String,
        animal_id: String,
        purchase_id: String,
        showProgress: Boolean
    ) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress)
                mView!!.showProgressDialog()
            val data = HashMap<String, String>()
            data["animal_id"] = animal_id
            data["purchase_id"] = purchase_id

            LiveStocApp.networkinig!!.getVaccinationHistory(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe({ response ->
                    if (mView != null) {
                        if (showProgress)
                            mView!!.hideProgressDialog()
                        LogPrint().e("getPackageID", "" + response)
                        if (response.success) {
                            // A success reply must carry data, because the !! assertion throws
                            // inside this callback when response.data is null.
                            mView!!.setList(response.data!!)
                        } else
                            mView!!.showSnackBarMsg(response.error[0])
                    }
                }, { e ->
                    e.printStackTrace()
                    // For a transport error, the throwable's message is shown; if that message is
                    // null, toString turns it into the text null.
                    if (mView != null) {
                        mView!!.showSnackBarMsg(e.message.toString())
                        if (showProgress)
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
     * Requests vaccination history; unlike getAnimalHistory, it also sends users_id and the
     * current language from getLanguage under the key lang.
     */
    override fun getAnimalVaccHistory(
        users_id: String,
        animal_id: String,
        purchase_id: String,
        showProgress: Boolean
    ) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress)
                mView!!.showProgressDialog()
            val data = HashMap<String, String>()
            data["users_id"] = users_id
            data["animal_id"] = animal_id
            data["purchase_id"] = purchase_id
            data["lang"] = getLanguage()

            LiveStocApp.HPKD!!.getPetVaccHistory(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe({ response ->
                    if (mView != null) {
                        if (showProgress)
                            mView!!.hideProgressDialog()

                        LogPrint().e("getAnimalVaccHistory", "" + response)

                        if (response.success) {
                            mView!!.setVaccList(response.data!!)
                        } else {
                            // On failure, the whole error list, not just its first entry, is
                            // passed to both showError and errorShow.
                            mView!!.showError(response.error)
                            mView!!.errorShow(response.error)
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.showSnackBarMsg(e.message.toString())
                        if (showProgress)
                            mView!!.hideProgressDialog()

                    }
                })
        } else {
            // When offline, no request is made and no progress dialog is shown; only the network
            // message appears.
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
}
