/*
 * Sends lab-service requests from the form screen and reports each outcome back to an attached
 * LabFormView. Each request method first checks connectivity through the view cast to a Context.
 * It optionally shows a progress dialog, then either takes or builds a HashMap of fields and
 * subscribes to a call on LiveStocApp.hPKD or LiveStocApp.networkinig. The call runs on the io
 * scheduler and delivers its result on the Android main thread. Results branch on the response's
 * success flag into a view callback or showError, while thrown errors hide the dialog and, in most
 * methods, show their message. The only shared state is mView, which attachView sets and
 * detachView clears; the callbacks check it for null, so a response arriving after detach touches
 * no view.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.presenter.LabFormPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.LabFormView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * Presenter for the lab form screen; attachView must run before any request method, because each
 * one casts mView to Context before any null check.
 */
class LabFormPresenterImp : LabFormPresenter<LabFormView> {
    override fun submitCashOnDelivery(post: HashMap<String, String>) {
        // Offline, no request is made and the view gets only the check_your_network string.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            // Subscribing on io keeps the request off the main thread, and observing on the main
            // thread lets the callbacks below touch views directly.
            LiveStocApp.hPKD!!.cashOnDeliverySubmitSample(post).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(Consumer<CommonResponse> { userModel ->
                if (mView != null) {
                    // mView can be null here if detachView ran while the request was in flight, so
                    // every view call in a callback is guarded.
                    mView!!.hideProgressDialog()
                }

                // Logs the whole parsed response as JSON before branching on it.
                Log.e("jsonObject", "" + Gson().toJson(userModel))

                // A response that parses but has success false is a server-side refusal: it goes
                // to showError with the response's error text rather than to the error consumer.
                if (userModel.success) {
                    if (mView != null) {
                        mView!!.successCOD(userModel.msg)
                    }
                } else {
                    if (mView != null) {
                        mView!!.showError(userModel.error)
                    }
                }
            }, Consumer<Throwable> { error ->
                error.printStackTrace()
                // On a request error the dialog is hidden and the error message is shown.
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(error.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
    /**
     * Same flow as submitCashOnDelivery but calls sampleCollectionWalletPayment; a successful
     * wallet payment is also reported through successCOD with the server's msg.
     */
    override fun submitWithWalletSampleCollectionCentre(post: HashMap<String, String>) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            LiveStocApp.hPKD!!.sampleCollectionWalletPayment(post).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<CommonResponse> { userModel ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }

                Log.e("jsonObject", "" + Gson().toJson(userModel))

                if (userModel.success) {
                    if (mView != null) {
                        mView!!.successCOD(userModel.msg)
                    }
                } else {
                    if (mView != null) {
                        mView!!.showError(userModel.error)
                    }
                }
            }, Consumer<Throwable> { error ->
                error.printStackTrace()
                // Whether the progress dialog was shown or not, a thrown error hides it before
                // showing the exception's localized message.
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(error.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
    /**
     * Copies the address model field by field into the request map rather than taking a prepared
     * map, and expects a LabFormResponse instead of a CommonResponse.
     */
    override fun submitForm(addressModel: AddAddressModel) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val post: HashMap<String, String> = HashMap<String, String>()
            post.put("users_id", addressModel.st_user_id)
            post.put("name", addressModel.full_name)
            post.put("address", addressModel.strAddress1)
            post.put("district", addressModel.strDistric)
            post.put("state", addressModel.strState)
            post.put("pin", addressModel.strPin)
            post.put("location", addressModel.strAddress2)
            post.put("latitude", addressModel.str_lattitude)
            // The longitude is sent under the key spelled exactly as written here, so the request
            // carries that key and no other for longitude.
            post.put("langitude", addressModel.str_longitude)
            post.put("phone", addressModel.strMobile)
            post.put("city", addressModel.strCity)
            post.put("business_name",addressModel.str_business_name)
            // email is always sent empty and currency is fixed to INR, whatever the model holds.
            post.put("email","")
            post.put("currency", "INR")

            LiveStocApp.hPKD!!.submitLivestocLabForm(post).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<LabFormResponse> { userModel ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }

                Log.e("jsonObject", "" + Gson().toJson(userModel))

                if (userModel.success) {
                    if (mView != null) {
                        // On success the whole LabFormResponse is handed to the view, not just a
                        // message.
                        mView!!.formSubmitted(userModel)
                    }
                } else {
                    if (mView != null) {
                        mView!!.showError(userModel.error)
                    }
                }
            }, Consumer<Throwable> { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(error.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Builds the same address fields as submitForm, except the business name goes under farm_name
     * and no_of_sample is added.
     */
    override fun submitPregnancyDetectionForm(addressModel: AddAddressModel) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val post: HashMap<String, String> = HashMap<String, String>()
            post.put("users_id", addressModel.st_user_id)
            post.put("name", addressModel.full_name)
            post.put("address", addressModel.strAddress1)
            post.put("district", addressModel.strDistric)
            post.put("state", addressModel.strState)
            post.put("pin", addressModel.strPin)
            post.put("location", addressModel.strAddress2)
            post.put("latitude", addressModel.str_lattitude)
            post.put("langitude", addressModel.str_longitude)
            post.put("phone", addressModel.strMobile)
            post.put("city", addressModel.strCity)
            post.put("farm_name",addressModel.str_business_name)
            post.put("email","")
            post.put("no_of_sample", addressModel.no_of_sample)
            // HashMap.put replaces the earlier value for the same key, so the map still holds one
            // empty email entry.
            post.put("email","")
            post.put("currency", "INR")

            LiveStocApp.hPKD!!.submitPregnancyDetection(post).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<LabFormResponse> { userModel ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }

                Log.e("jsonObject", "" + Gson().toJson(userModel))

                if (userModel.success) {
                    if (mView != null) {
                        mView!!.formSubmitted(userModel)
                    }
                } else {
                    if (mView != null) {
                        mView!!.showError(userModel.error)
                    }
                }
            }, Consumer<Throwable> { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(error.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
    /**
     * showDialog decides whether a progress dialog is shown; isFromAddAddressForm is not read here
     * and is only passed through to setDistrictList.
     */
    override fun getDistrictList(id: String,showDialog:Boolean ,isFromAddAddressForm: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if(showDialog) {
                mView!!.showProgressDialog()
            }
            val post: HashMap<String, String> = HashMap()
            // The district list is requested by state only; id is sent unchanged as state_id.
            post.put("state_id",id)

            LiveStocApp.hPKD!!.getDistrictList(post).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ userModel ->
                if (mView != null) {
                    if(showDialog) {
                        // The dialog is hidden on success only if it was shown, whereas the error
                        // path below hides it unconditionally.
                        mView!!.hideProgressDialog()
                    }
                    Log.e("state", "" + userModel)

                    Log.e("jsonObject", "" + Gson().toJson(userModel))

                    if (userModel.success) {
                        if (mView != null) {
                            mView!!.setDistrictList(userModel.data, isFromAddAddressForm)

                        }
                    } else {
                        if (mView != null) {
                            mView!!.showError(userModel.error)
                        }
                    }
                }
            }, Consumer<Throwable> { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(error.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
    /**
     * Fetches the states for countryId through networkinig.getZip; isFromAddress only controls the
     * progress dialog, and isFromAddAddressForm chooses how the list is presented.
     */
    override fun getState(countryId: String,isFromAddress:Boolean ,isFromAddAddressForm: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if(isFromAddress) {
                mView!!.showProgressDialog()
            }
            val post: HashMap<String, String> = HashMap<String, String>()
            post.put("country_id",countryId)

            LiveStocApp.networkinig!!.getZip(post).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ userModel ->
                if (mView != null) {
                    if(isFromAddress) {
                        mView!!.hideProgressDialog()
                    }
                }
                // This call logs through LogPrint as well as Log, and the logging runs even when
                // the view has been detached.
                LogPrint().e("state", "" + userModel)

                Log.e("jsonObject", "" + Gson().toJson(userModel))

                // A response with success false produces no view call at all: no error is shown
                // and no list is set.
                if (userModel.success) {
                    if (mView != null) {
                        // For example, isFromAddAddressForm true opens a state picker dialog with
                        // the data, while false only sets the list on the view.
                        if(isFromAddAddressForm) {
                            mView!!.openStateDialog(userModel.data)
                        }else{
                            mView!!.setStateList(userModel.data)
                        }
                    }
                }
            }, Consumer<Throwable> { error ->
                error.printStackTrace()
                // Unlike the other methods, a thrown error here only hides the dialog and shows no
                // message.
                if (mView != null) {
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
     * Requests the repeat-breeding price for the given user_type, and proceedNext is passed
     * through to the view with the price data.
     */
    override  fun getRepeatBreedingRate(type: String,temp:String,proceedNext:Boolean ,showDialog:Boolean){
        if ((mView as Context).isConnectedToInternet()) {
            if (showDialog) {
                mView!!.showProgressDialog()
            }
            val post: HashMap<String, String> = HashMap<String, String>()
            post.put("user_type",type)

            LiveStocApp.hPKD!!.getRepeatBreedingPrice(post).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ userModel ->
                if (mView != null) {
                    if (showDialog) {
                        mView!!.hideProgressDialog()
                    }
                    Log.e("state", "" + userModel)

                    Log.e("jsonObject", "" + Gson().toJson(userModel))


                    if (userModel.success) {
                        if (mView != null) {
                            // The view receives the price data together with proceedNext and
                            // decides from it whether to continue.
                            mView!!.setRepeatBreedingPrice(userModel.data,proceedNext)
                        }
                    } else {
                        if (mView != null) {
                            mView!!.showError(userModel.error)
                        }
                    }
                }
            }, Consumer<Throwable> { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(error.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
    /**
     * Asks whether a service is available for a user in a given district and state, sending all
     * four ids under their own keys.
     */
    override fun checkServiceAvailability(users_id: String, service_type: String, district_id: String, state_id: String,temp:String ) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val post: HashMap<String, String> = HashMap<String, String>()
            post.put("users_id",users_id)
            post.put("service_type",service_type)
            post.put("district_id",district_id)
            post.put("state_id",state_id)

            LiveStocApp.hPKD!!.getServiceAvailability(post).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ userModel ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    Log.e("state", "" + userModel)

                    Log.e("jsonObject", "" + Gson().toJson(userModel))


                    // Availability is reported only as serviceAvailable(true, "") on success; an
                    // unavailable service comes back as success false and reaches the view only
                    // through showError.
                    if (userModel.success) {
                        if (mView != null) {
                            mView!!.serviceAvailable(true,"")
                        }
                    } else {
                        if (mView != null) {
                            mView!!.showError(userModel.error)
                        }
                    }
                }
            }, Consumer<Throwable> { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(error.localizedMessage)
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    // The attached view is expected to also be a Context (an Activity).
    var mView: LabFormView? = null

    /**
     * Stores the view that every request method and callback reads; it must also be a Context for
     * the connectivity checks and string lookups.
     */
    override fun attachView(view: LabFormView) {
        mView = view
    }

    /**
     * Clearing mView makes pending callbacks skip all view calls, but no request method may be
     * called again until a new view is attached.
     */
    override fun detachView() {
        mView = null
    }

}
