/*
 * Requests a list of labs for a user at a given latitude and longitude, and passes the returned
 * data and distances to the attached LabListingView. The view must be attached and must be a
 * Context before fetchLabListing is called. The request runs on the IO scheduler and its callbacks
 * on the main thread. Once a response or an error arrives, the progress dialog is hidden and
 * checkButtonVisibility is called. If the view has been detached by then, both callbacks do
 * nothing.
 */
package com.it.livestoc.PresenterImp

import android.content.Context

import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.LabUserModel
import com.it.livestoc.presenter.LabListingPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.LabListingView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LabListingPresenterImp : LabListingPresenter<LabListingView> {
    override fun detachView() {
        mView = null
    }

    var mView: LabListingView? = null
    override fun attachView(view: LabListingView) {
        mView = view
    }

    /**
     * Builds the request with is_premium under the key id and longitude under langitude; the name
     * argument is not put into the map.
     */
    override fun fetchLabListing(
        users_id: String, latitude: String, longitude: String, is_premium: String, name:String
    ) {



        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()

            val map: HashMap<String, String> = HashMap<String, String>()
            map["id"] = is_premium
            map["latitude"] = latitude
            map["langitude"] = longitude
            map["users_id"] = users_id


            val register: Observable<CommonModelResponse<LabUserModel>> = LiveStocApp.HPKD!!.getLabListing(map)
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
            register.subscribe(object : Consumer<CommonModelResponse<LabUserModel>> {
                override fun accept(response: CommonModelResponse<LabUserModel>) {
                    // The whole handler is inside the null check, so a detached view gets no
                    // dialog, button or data update.
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        LogPrint().e("getCategories", "" + response)
                        // Runs before the success or error branch, so the buttons are refreshed
                        // whatever the result.
                        mView!!.checkButtonVisibility()
                        if (response.success) {
                            // The list and the distances come from the same response, so the view
                            // receives both together.
                            mView!!.settingData(
                                response.data, response.distance
                            )

                        }

                        else {

                            // The server's error value is passed to showError as it is.
                            mView!!.showError(response.error)

                        }
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    throwable.printStackTrace()
                        if (mView != null) {
                            // For failures the throwable's message text goes to the same showError
                            // path that server errors use.
                            mView!!.showError(throwable.message.toString())
                            mView!!.hideProgressDialog()
                            mView!!.checkButtonVisibility()
                        }

                }
            })

        }else{


            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

            }

        }
    }
}
