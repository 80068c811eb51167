/*
 * Sends this screen's backend requests (image upload, purchase id lookup, free dog listing, price
 * calculation) through the client returned by LiveStocApp.getHPKD() and routes each reply back to
 * the attached view. Every request method first casts mView to Context for the connectivity check,
 * so attachView must be called with a view that is also a Context before any request, or the cast
 * throws. Calls run on the io scheduler and are observed on the main thread, and each callback
 * re-checks mView so a reply arriving after detachView is dropped. A successful price calculation
 * goes to the default EventBus instead of the view.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.presenter.DogMatingPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.DogMatingView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

class DogMatingPresenterImp : DogMatingPresenter<DogMatingView> {
    /**
     * Set by attachView and cleared by detachView; the callbacks read it again when the reply
     * arrives rather than capturing it at request time.
     */
    var mView: DogMatingView? = null
    override fun attachView(view: DogMatingView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

    /**
     * Uploads the image as the multipart part built by getFile plus a text/plain "path" field. The
     * same showProgress flag decides both showing and hiding the dialog, so the two stay paired.
     */
    override fun updatePhoto(path: String, image: File, showProgress: Boolean) {
        if (isConnectedToInternet(mView
                        as Context)) {
            val map = HashMap<String, RequestBody>()
            val type = RequestBody.create("text/plain".toMediaTypeOrNull(), path)
            map["path"] = type
            if (showProgress)
                mView!!.showProgressDialog("Please wait while uploading image")
            // The File and the "path" map are sent together in one multipart request, so the
            // server gets the image and its path in one call.
            LiveStocApp.getHPKD()!!.updatePic(getFile(image), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (mView != null) {
                            if (showProgress)
                                mView!!.hideProgressDialog()
                            Log.e("dashboard", "" + it)
                            if (it.success)
                                // On success only the first element of data is used, so the reply
                                // is expected to hold at least one entry; the original File is
                                // passed back along with an empty string and false.
                                mView!!.ImageUploaded(it.data[0], image, "", false)
                            else
                                mView!!.showError(it.error)
                        }
                    }, {
                        it.printStackTrace()
                        if (mView != null) {
                            // For a null throwable message, toString() yields the text "null",
                            // which is what the view shows.
                            mView!!.showError(it.message.toString())
                            if (showProgress)
                                mView!!.hideProgressDialog()
                        }
                    })
        } else {
            // When offline no request is sent and no dialog is shown; only the network message
            // from resources appears.
            if (mView != null) {
                mView!!.showMessage(
                        (mView as Context).resources.getString(R.string.check_your_network)
                )
            }
        }
    }

    /**
     * Builds the part under the form name "image", using the file's own name and a wildcard media
     * type.
     */
    private fun getFile(file: File): MultipartBody.Part {
        val surveyBody = RequestBody.create("*/*".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData("image", file.name, surveyBody)
    }

    /**
     * Shows the dialog unconditionally and posts six form fields; on success the purchase_id,
     * order_id and razorpayOrderId of the first data entry go to getPurchaseId.
     */
    override fun getActivationCode(users_id: String, type: String, currency: String, amount: String, user_type: String, request_status: String, premium_bull_type: String) {
        if (isConnectedToInternet(mView
                        as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["users_id"] = users_id
            map["type"] = type
            map["user_type"] = user_type
            map["request_status"] = request_status
            map["currency"] = currency
            map["amount"] = amount

            LiveStocApp.getHPKD()!!.getActivatedPurchaseId(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            if (it.success) {
                                mView!!.getPurchaseId(it.data[0].purchase_id, it.data[0].order_id, it.data[0].razorpayOrderId)
                            } else
                                mView!!.showError(it.error)
                        }
                    }, {
                        it.printStackTrace()
                        if (mView != null) {
                            mView!!.showError(it.message.toString())
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            if (mView != null) {
                mView!!.showMessage(
                    (mView as Context).resources.getString(R.string.check_your_network)
                )
            }
        }
    }

    /**
     * Sends the caller's map as given, adding no fields; on success the server's msg text is
     * passed to freeListingDone.
     */
    override fun freeDogListing(post: HashMap<String, String>) {
        if (isConnectedToInternet(mView
                        as Context)) {
            mView!!.showProgressDialog()
            LiveStocApp.getHPKD()!!.freeDogListing(post)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            if (it.success) {
                                mView!!.freeListingDone(it.msg)
                            } else
                                mView!!.showError(it.error)
                        }
                    }, {
                        it.printStackTrace()
                        if (mView != null) {
                            mView!!.showError(it.message.toString())
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            if (mView != null) {
                mView!!.showMessage(
                    (mView as Context).resources.getString(R.string.check_your_network)
                )
            }
        }
    }

    /**
     * Sends type, users_id, request_status and currency; a subscriber must be registered on the
     * default EventBus for the success reply's type to receive the price, since mView only gets
     * errors from this call.
     */
    override fun priceCalculation(type: String, users_id: String, request_status: String, currency: String) {
        if (isConnectedToInternet(mView
                        as Context)) {
            mView!!.showProgressDialog()
            val map = HashMap<String, String>()
            map["type"] = type
            map["users_id"] = users_id
            map["request_status"] = request_status
            map["currency"] = currency

            LiveStocApp.getHPKD()!!.breederDealerPriceCalculation(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            LogPrint().e("dashboard", "" + it)
                            // The calculated price is delivered to subscribers through the event bus
                            if (it.success)
                                EventBus.getDefault().post(it)
                            else
                                mView!!.showError(it.error)
                        }
                    }, {
                        it.printStackTrace()
                        if (mView != null) {
                            mView!!.showError(it.message.toString())
                            mView!!.hideProgressDialog()
                        }
                    })
        } else {
            if (mView != null) {
                mView!!.showMessage(
                    (mView as Context).resources.getString(R.string.check_your_network)
                )
            }
        }
    }


}
