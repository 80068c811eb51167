/*
 * Connects an add-bull screen to the remote calls on LiveStocApp.HPKD: it fetches categories and
 * breeds, uploads a photo, requests a purchase id, posts a bull for free and asks for a price.
 * Each network method follows one path: check connectivity through the view used as a Context,
 * show progress, build a string map of parameters, run the call on the IO scheduler and handle its
 * result on the main thread. On success the result goes to a view callback, except the price
 * result, which goes out on EventBus. On failure the error goes to the view as a message. The view
 * is the only shared state and must be attached before any request is made.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AddbullModel
import com.it.livestoc.model.AddbullModel2
import com.it.livestoc.model.AnimalCategoryResponce
import com.it.livestoc.model.BreedResponse
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.PhotoUploadResponse
import com.it.livestoc.model.PurchaseId
import com.it.livestoc.presenter.AddBullPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.AddBullView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * Presenter bound to AddBullView; the view it holds is also cast to Context, so an attached view
 * must be an Android Context such as an Activity.
 */
class AddBullPresenterImp : AddBullPresenter<AddBullView> {

    /**
     * Set by attachView and cleared by detachView; the callbacks check it for null because a
     * response can arrive after the view has been detached.
     */
    var mView: AddBullView? = null

    /*------------------getting breed list with respect to category------------------*/
    override fun getBreedList(category_id: String, showDialog: Boolean, showProgress: Boolean) {
        // If no view is attached, the cast fails here before any request starts, so attachView has
        // to run first; when offline, only a network message is shown.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val param = HashMap<String, String>()
            param["category_id"] = category_id
            // The request runs on the IO scheduler and its callbacks run on the main thread, so
            // they can touch the view directly.
            LiveStocApp.HPKD!!.getBreedLisiting(param).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<BreedResponse> { responce: BreedResponse ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }

                        // A response that arrives without an exception can still report failure
                        // through its success flag; only the first entry of its error collection
                        // is shown, cast to String.
                        if (responce.success) {
                            // The showDialog flag is passed through unchanged so the view decides
                            // how to present the breeds; showProgress is not read here.
                            mView?.setBreedList(responce.data, showDialog)
                        } else {
                            mView?.showSnackBarMsg(responce.error[0] as String)
                        }

                    }, Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.showSnackBarMsg(throwable.message.toString())
                        }

                        mView?.hideProgressDialog()
                    })
        } else {
            if (mView != null) {
                // Offline path: no request is made and no progress dialog is opened, so nothing
                // needs to be hidden.
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /*------------------getting category list------------------*/
    override fun getCategoryList(showDialog: Boolean, showProgress: Boolean) {
        // Same flow as getBreedList, but with no parameters; the result goes to setCategoryList
        // with showDialog passed through.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()

            LiveStocApp.HPKD!!.getCategory().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<AnimalCategoryResponce> { responce: AnimalCategoryResponce ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }

                        if (responce.success) {
                            mView?.setCategoryList(responce.data, showDialog)
                        } else {
                            mView?.showSnackBarMsg(responce.error[0] as String)
                        }

                    }, Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.showSnackBarMsg(throwable.message.toString())
                        }

                        mView?.hideProgressDialog()
                    })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /*------------------uploading a file------------------*/
    override fun updatePhoto(path: String, image: File, showProgress: Boolean) {
        // Uploads a single image as a multipart request along with a plain-text "path" field.
        if ((mView as Context).isConnectedToInternet()) {
            val type = HashMap<String, RequestBody>()
            // The path string travels as its own text/plain part under the key "path", next to the
            // file part built by getFile.
            type["path"] = RequestBody.create("text/plain".toMediaTypeOrNull(), path)
            if (showProgress) {
                // The dialog is shown only when showProgress is true, and both callbacks hide it
                // under the same condition so it is never hidden without having been shown.
                mView!!.showProgressDialog("Please wait while uploading image")
            }

            LiveStocApp.HPKD!!.updatePic(getFile(image), type).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<PhotoUploadResponse> { response: PhotoUploadResponse ->
                        if (mView != null) {
                            // If the view is already detached, the whole result is dropped,
                            // including the log line.
                            if (showProgress) {
                                mView!!.hideProgressDialog()
                            }
                            Log.e("dashboard", "" + response)
                            if (response.success) {
                                // Passes the first returned data entry together with the original
                                // File, an empty string and false to the view.
                                mView!!.ImageUploaded(response.data[0], image, "", false)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }

                    }, Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.showSnackBarMsg(throwable.message.toString())
                            if (showProgress) {
                                mView!!.hideProgressDialog()
                            }

                        }
                    })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Wraps the file as a form-data part named "image" that keeps the file's own name, so a file
     * called cow.jpg is sent with the filename cow.jpg.
     */
    private fun getFile(image: File): MultipartBody.Part {
        val requestFile = RequestBody.create("*/*".toMediaTypeOrNull(), image)
        return MultipartBody.Part.createFormData("image", image.name, requestFile)
    }

    /*------------------implementing abstract method------------------*/
    override fun addBull(addBullModel: AddbullModel) {
    }

    override fun fetchingList(bull_source: String, user_type: String, showLoader: Boolean) {
    }

    override fun delete(id: String, status: String, pos: Int, msg: String) {
    }

    /*------------------attaching view------------------*/
    override fun attachView(view: AddBullView) {
        // Must be called before any request method, since each one casts mView at its start.
        mView = view
    }

    /*------------------detaching view------------------*/
    override fun detachView() {
        mView = null
    }

    /*------------------requesting a purchase id for a paid post------------------*/
    override fun getActivationCode(users_id: String, type: String, currency: String, amount: String, user_type: String,request_status: String,premium_bull_type: String) {
        // Sends the user, type, user_type, request_status, currency and amount as a flat string
        // map; the call's result is a purchase id.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val param = HashMap<String, String>()
            param["users_id"] = users_id
            param["type"] = type
            param["user_type"] = user_type
            param["request_status"] = request_status
            param["currency"] = currency
            param["amount"] = amount
            LiveStocApp.HPKD!!.getActivatedPurchaseId(param).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<CommonModelResponse<PurchaseId>> { response: CommonModelResponse<PurchaseId> ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }

                        if (response.success) {

                            // Uses only the first element of the returned data list and hands over
                            // its purchase_id, order_id and razorpayOrderId in that order.
                            mView!!.getPurchaseId(response.data[0].purchase_id,response.data[0].order_id,response.data[0].razorpayOrderId)
                        } else {
                            mView!!.showError(response.error)
                        }
                    }, Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.showError(throwable.message.toString())
                        }

                        mView!!.hideProgressDialog()
                    })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /*------------------for free post on server------------------*/
    override fun postForFree(addModel: AddbullModel?, addModel2: AddbullModel2?, latitude: String, longitude: String, contact_name: String, contact_number: String, users_id: String, user_type: String, address: String) {
        // Flattens the location and contact arguments together with fields of both models into one
        // map of strings for the free-post call.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val param = HashMap<String, String>()
            param["latitude"] = latitude
            param["longitude"] = longitude
            param["contact_name"] = contact_name
            param["contact_number"] = contact_number
            // addModel must be non-null here and addModel2 from the next block on; the !! throws
            // otherwise, and by then the progress dialog is already showing.
            param["semen_price"] = addModel!!.semen_price
            param["users_id"] = users_id
            param["avg_milk_proteen"] = addModel.avg_milk_proteen
            // The certificate, championship and brochure fields come from addModel2, and the
            // remaining bull details from addModel.
            param["registration_certificate"] = addModel2!!.registration_certificate
            param["health_certificate"] = addModel2.health_certificate
            param["championship_images"] = addModel2.championship_images
            param["brochure"] = addModel2.brochure
            param["total_milk_proteen"] = addModel.total_milk_proteen
            param["total_milk_fat"] = addModel.total_milk_fat
            param["semen_type"] = addModel.semen_type
            param["progini_test"] = addModel.progini_test
            param["star_cat"] = addModel.star_cat
            param["daughter_yield"] = addModel.daughter_yield
            param["lat_yield"] = addModel.lat_yield
            param["is_imported"] = addModel.is_imported
            param["animal_id"] = addModel.animal_id
            param["user_type"] = user_type
            param["address"] = address

            LiveStocApp.HPKD!!.bullPostFree(param).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<CommonResponse> { response: CommonResponse ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }

                        if (response.success) {
                            // The server's msg text is passed to the view as the success message.
                            mView?.successfullyRegister(response.msg)
                        } else {
                            mView?.showError(response.error)
                        }
                    }, Consumer { throwable ->
                        throwable.printStackTrace()
                        if (mView != null) {
                            mView!!.showError(throwable.message.toString())
                        }

                        mView?.hideProgressDialog()
                    })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Requests a price for the given type, user, request_status and currency.
     */
    override fun priceCalculation(type: String, users_id: String, request_status: String, currency: String) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val param = HashMap<String, String>()
            param["type"] = type
            param["users_id"] = users_id
            param["request_status"] = request_status
            param["currency"] = currency
            // Sent to breederDealerPriceCalculation; its success result is not passed back through
            // the view interface.
            LiveStocApp.HPKD!!.breederDealerPriceCalculation(param).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer<AIConfirmationResponse> { response: AIConfirmationResponse ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            LogPrint().e("dashboard", "" + response)
                            if (response.success) {
                                // The whole response object is posted on the default EventBus, so
                                // only subscribers registered for AIConfirmationResponse receive
                                // the price.
                                EventBus.getDefault().post(response)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }
                    }, Consumer { throwable ->
                        throwable.printStackTrace()
                        // In this method both the error message and hiding the dialog are skipped
                        // when the view has been detached.
                        if (mView != null) {
                            mView!!.showError(throwable.message.toString())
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
