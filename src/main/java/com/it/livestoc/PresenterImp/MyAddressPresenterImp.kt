/*
 * Manages a user's saved addresses over the network for an address screen: it lists, adds,
 * updates, deletes and marks a default address, and loads states, districts and reverse-geocoded
 * locations. attachView must run first, because it stores the view and derives the Context that
 * every request uses, through a non-null assertion, for its connectivity check and string
 * resources. Each request checks connectivity, may show a progress dialog, builds a string
 * parameter map, runs the call on the io scheduler and handles the result on the main thread.
 * Callbacks test mView for null first, since detachView can clear it before the reply arrives.
 * Success payloads go to view callbacks, and failures show the first server error or the
 * throwable's message.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.activities.AddAddress
import com.it.livestoc.fragment.MyAddress
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.model.AddAddressResponse
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.AddressLisitingResponse
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.StateCodeResponse
import com.it.livestoc.presenter.MyAddressPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.MyAddressView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Keeps only the current view and its Context, so one instance drives one attached screen at a
 * time.
 */
class MyAddressPresenterImp : MyAddressPresenter<MyAddressView> {


    /**
     * Set only by attachView, and only for the two known view types; with any other view it stays
     * null and the first request's mContext!! throws.
     */
    private var mContext: Context? = null

    /**
     * Request callbacks read this field when they run rather than capturing the view, so a detach
     * before the reply turns the UI updates into no-ops.
     */
    var mView: MyAddressView? = null



    override fun attachView(view: MyAddressView) {
        mView = view
        // The activity view is itself the Context, while the fragment lends its host activity,
        // which is null if the fragment is not yet attached.
        if (mView is AddAddress) {
            mContext = view as Context
        } else if (mView is MyAddress) {
            mContext = (view as Fragment).activity
        }
    }

    /**
     * Only the view reference is dropped; mContext is kept and no subscription is disposed, so
     * in-flight requests still finish and rely on their null checks.
     */
    override fun detachView() {
        mView = null
    }

    /**
     * Sends users_id and hands the returned list to addingList, or the first server error to the
     * top snackbar.
     */
    override fun getAddressListing(userID: String, showLoader: Boolean) {
        if (mContext!!.isConnectedToInternet()) {
            // With showLoader false a silent refresh is possible, and the success and error paths
            // hide the dialog only under the same flag, so they never hide a dialog this call did
            // not open.
            if (showLoader)
                mView!!.showProgressDialog()
            val params: MutableMap<String, String> = HashMap()
            params["users_id"] = userID

            // The network call runs on the io scheduler, and results come back on the main thread
            // because every callback touches views.
            LiveStocApp.networkinig!!.getAddressList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { response: AddressLisitingResponse ->

                        if (mView != null && showLoader)
                            mView!!.hideProgressDialog()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))

                        if (mView != null) {
                            if (response.success)
                                mView!!.addingList(response.data)
                            else
                                mView!!.showSnackBarMsgTop(response.error.get(0))
                        }
                    },
                    Consumer { e: Throwable? ->
                        e!!.printStackTrace()
                        if (mView != null && showLoader)
                            mView!!.hideProgressDialog()

                        mView?.showSnackBarMsgTop(e.message.toString())
                    })
        } else {
            // When offline no request is made and only the network message is shown.
            mView?.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }


    /**
     * Loads the states of a country through the HPKD client rather than networkinig, and
     * showDialog chooses between opening a picker dialog and only filling the list.
     */
    override fun getState(countryId: String, showLoader: Boolean, showDialog:Boolean) {
        if (mContext!!.isConnectedToInternet()) {
            if (showLoader)
                mView!!.showProgressDialog()
            val params: MutableMap<String, String> = HashMap()
            params["country_id"] = countryId
            val mCall = LiveStocApp.HPKD!!.getState(params)
            mCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { response: StateCodeResponse ->

                        if (mView != null && showLoader)
                            mView!!.hideProgressDialog()
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        // When success is false nothing is shown to the user, unlike the other
                        // requests, which report the first error.
                        if (response.success && mView != null) {
                            if(showDialog)
                                mView!!.openStateDialog(response.data)
                            else
                                mView!!.setStateList(response.data)

                        }
                    },
                    Consumer { e: Throwable? ->
                        e!!.printStackTrace()
                        // The error path hides the dialog whether or not showLoader opened it.
                        if (mView != null)
                            mView!!.hideProgressDialog()
                    })
        } else {
            mView?.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }


    /**
     * Serves both create and edit: one parameter map is built, and model.address_id picks the
     * endpoint.
     */
    override fun addAddress(model: AddAddressModel) {

        if (mContext!!.isConnectedToInternet()) {

            mView!!.showProgressDialog()
            val params: MutableMap<String, String> = HashMap()

            params["users_id"] = model.st_user_id
            params["fullname"] = model.full_name
            params["mobile"] = model.strMobile
            params["mobile"] = model.strMobile
            params["address1"] = model.strAddress1
            params["address2"] = model.strAddress2
            params["district"] = model.strDistric
            params["postal_code"] = model.strPin
            params["country_id"] = model.st_country_id
            params["zone_id"] = model.strState
            params["city"] = model.strCity
            params["district_id"] = model.strDistric_id
            params["mobile_code"] = model.strMobCode
            params["address_type"] = model.st_address_type
            // Coordinates are added only when non-empty, so an address with no location omits the
            // latitude and longitude keys instead of sending blanks.
            if (!isStringEmpty(model.str_lattitude)) {
                params["latitude"] = model.str_lattitude
            }
            if (!isStringEmpty(model.str_longitude)) {
                params["longitude"] = model.str_longitude
            }
            // The whole map is logged, including the mobile number and the address lines.
            LogPrint().e("addAddress", params.toString())
            // An empty address_id means a new address, so addAddress is called and
            // added_successfully is reported. A value such as "15" is sent as address_id to
            // updateAddress, which reports updated_successfully.
            if (isStringEmpty(model.address_id)) {
                LiveStocApp.networkinig!!.addAddress(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response: AddAddressResponse ->
                            if (mView != null) {
                                mView!!.hideProgressDialog()
                            }
                            LogPrint().e("state", "" + response)
                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (mView != null) {
                                if (response.success) {
                                    // Both branches call the same view callback, which receives
                                    // only a message string and an empty second argument.
                                    mView!!.addressAdded(
                                        mContext!!.resources.getString(R.string.added_successfully),
                                        ""
                                    )
                                } else {
                                    // On failure only the first entry of the server's error list
                                    // is shown.
                                    mView!!.showSnackBarMsgTop(response.error[0])
                                }
                            }
                        },
                        { e: Throwable? ->
                            e!!.printStackTrace()
                            if (mView != null) {
                                mView!!.hideProgressDialog()
                            }
                            mView?.showSnackBarMsgTop(e.message.toString())
                        })
            } else {
                // address_id is added only on the update path, so the create request never carries
                // it.
                params["address_id"] = model.address_id

                val mCall = LiveStocApp.networkinig!!.updateAddress(params)

                mCall.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { response: AddAddressResponse ->
                            if (mView != null) {
                                mView!!.hideProgressDialog()
                            }
                            Log.e("jsonObject", "" + Gson().toJson(response))

                            if (mView != null)
                                if (response.success) {
                                    mView!!.addressAdded(
                                        mContext!!.resources.getString(
                                            R.string.updated_successfully
                                        ), ""
                                    )
                                } else {
                                    mView!!.showSnackBarMsgTop(response.error[0])
                                }
                        },
                        { e: Throwable? ->
                            e!!.printStackTrace()
                            if (mView != null) {
                                mView!!.hideProgressDialog()
                            }
                            mView?.showSnackBarMsgTop(e.message.toString())
                        })
            }
        } else {
            mView?.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Deletes the address by its address_id and users_id, and on success passes the same object
     * and list position back so the view can find the row it removed.
     */
    override fun deleteAddress(addressObject:AddressLisitingObject, pos:Int) {
        if (mContext!!.isConnectedToInternet()) {

            mView!!.showProgressDialog()
            val params: MutableMap<String, String> = HashMap()
            params["address_id"] = addressObject.address_id
            params["users_id"] = addressObject.users_id


            // The endpoint name is spelled deleteAddrees on networkinig and is called exactly as
            // declared.
            LiveStocApp.networkinig!!.deleteAddrees(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: AddAddressResponse ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))

                        if (mView != null) {
                            if (response.success) {
                                // pos is passed back unchanged and is not checked here against the
                                // current list.
                                mView!!.deletedSuccessfully(addressObject, pos)
                            } else {
                                mView!!.showSnackBarMsgTop(response.error[0])
                            }
                        }
                    },
                    { e: Throwable? ->
                        e!!.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        mView?.showSnackBarMsgTop(e.message.toString())
                    })

        } else {
            mView?.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Mirrors deleteAddress in parameters and handling, but calls makeDefault and reports success
     * through makeDefaultSucccess with the same object and position.
     */
    override fun makeDefault(addressObject: AddressLisitingObject, pos: Int) {
        if (mContext!!.isConnectedToInternet()) {

            mView!!.showProgressDialog()
            val params: MutableMap<String, String> = HashMap()
            params["address_id"] = addressObject.address_id
            params["users_id"] = addressObject.users_id


            LiveStocApp.networkinig!!.makeDefault(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: AddAddressResponse ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        LogPrint().e("state", "" + response)
                        Log.e("jsonObject", "" + Gson().toJson(response))
                        if (mView != null) {
                            if (response.success) {
                                mView!!.makeDefaultSucccess(addressObject, pos)
                            } else {
                                mView!!.showSnackBarMsgTop(response.error[0])
                            }
                        }
                    },
                    { e: Throwable? ->
                        e!!.printStackTrace()
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }
                        mView?.showSnackBarMsgTop(e.message.toString())
                    })

        } else {
            mView?.showMessage(mContext!!.resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Loads the districts of a state, sending the id as state_id, and passes showDialog through to
     * setDistrictList rather than choosing the callback here as getState does.
     */
    override fun getDistrictList(id: String, showLoader: Boolean, showDialog: Boolean) {
        // Casts mView, not mContext, to Context, so this works only when the attached view is
        // itself a Context such as the AddAddress activity.
        if ((mView as Context).isConnectedToInternet()) {
            if (showLoader)
                mView!!.showProgressDialog()
            val params: MutableMap<String, String> = HashMap()
            params["state_id"] = id

            LiveStocApp.HPKD!!.getDistrictList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    Consumer { response: CommonModelResponse<DistrictObject> ->
                        if (mView != null) {
                            if (showLoader)
                                mView!!.hideProgressDialog()
                            Log.e("state", "" + response)
                            Log.e("jsonObject", "" + Gson().toJson(response))

                            // Failure sends the whole error collection to showError, not just its
                            // first entry.
                            if (response.success) {
                                mView!!.setDistrictList(response.data,showDialog)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }
                    },
                    Consumer { e: Throwable? ->
                        e!!.printStackTrace()
                        // Unlike the other requests, this error path does nothing once the view is
                        // detached, and it reports the localized message through showError.
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            mView!!.showError(e!!.localizedMessage)
                        }

                    })

        } else {
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }

    }

    /**
     * Reverse-geocodes a point through the geocodeRequest client, joining the coordinates as
     * "latitude,longitude". For example, "12.9" and "77.6" become "12.9,77.6", sent with the given
     * key and the literal "true".
     */
    override fun getGeocodeAddress(latitude: String, longitude: String, key: String) {

        if ((mView as Context).isConnectedToInternet()) {
            // The dialog is always shown here, with no showLoader flag.
            mView!!.showProgressDialog()
            LiveStocApp.geocodeRequest!!.getGeocodeResponse(
                key, "$latitude,$longitude", "true"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    Consumer { response: JSONObject? ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            // The raw JSONObject goes to the view unparsed, and the non-null
                            // assertion assumes the service never emits null.
                            mView!!.settingGeocodeAddress(response!!)
                        }
                    },
                    Consumer { e: Throwable? ->
                        e!!.printStackTrace()
                        // A failed lookup only hides the dialog and shows no message.
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                        }

                    })

        } else {

        }

    }
}
