/*
 * Presenter that sends job-profile requests (image upload, category list, city list, profile
 * lookup and resume search) through `LiveStocApp.HPKD` and hands the results to an attached
 * `AddJobProfileView`. Each request method first checks connectivity through the view cast to
 * `Context`, optionally shows a progress dialog, builds a parameter map, and subscribes on the IO
 * scheduler with results observed on the main thread. `attachView` must run before any request,
 * because every method casts `mView` to `Context` first. `searchResume` posts its successful
 * result on the default `EventBus`, not to the view.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.presenter.AddJobProfilePresenter
import com.it.livestoc.views.AddJobProfileView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

class AddJobProfilePresenterImp : AddJobProfilePresenter<AddJobProfileView> {
    /**
     * The attached view, also used as the `Context` for connectivity checks and string resources,
     * so any implementation must also be a `Context`; null after `detachView`.
     */
    var mView: AddJobProfileView? = null

    override fun attachView(view: AddJobProfileView) {
       mView = view
    }

    override fun detachView() {
        mView = null
    }

    override fun updatePhoto(
            path: String,
            image: File,
            showProgress: Boolean
    ) {
        // Offline calls skip the request entirely and fall through to the network message in the
        // else branch.
        if ((mView as Context).isConnectedToInternet()) {
            var map = HashMap<String, RequestBody>()
            // The target path travels as a `text/plain` multipart part keyed `"path"`, alongside
            // the image part built by `getFile`.
            map["path"] = RequestBody.create("text/plain".toMediaTypeOrNull(), path)
            if (showProgress)
                mView!!.showProgressDialog("Please wait while uploading image")

            // The upload runs on `Schedulers.io()` and its callbacks are delivered on the Android
            // main thread, so view methods are invoked on the UI thread.
            var observable = LiveStocApp.HPKD!!.uploadJobDoc(getFile(image), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // Each branch checks `mView` first, so a response arriving after `detachView` is
            // dropped instead of reaching a gone view.
            observable?.subscribe({ data ->
                if (mView != null) {
                    if (showProgress)
                        mView!!.hideProgressDialog()
                    Log.e("dashboard", "" + data)

                    if (data.success) {
                        // Only the first entry of `data.data` is forwarded, together with the
                        // original file, an empty string and `false`.
                        mView!!.ImageUploaded(data.data.get(0), image, "", false)
                    } else {
                        mView!!.showError(data.error)
                    }
                }
            }, { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.showError(error.message.toString())
                    // On failure the error is shown first and the dialog is hidden afterwards, and
                    // only when this call opened it.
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
     * Wraps the file as a form-data part named `"image"` with the file's own name and a wildcard
     * media type, matching the part the upload endpoint receives.
     */
    private fun getFile(file: File): MultipartBody.Part {
        var image = RequestBody.create("*/*".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData("image", file.getName(), image)
    }

    /**
     * Only `temp` is sent, as `"doc_id"`; the result list goes to `settingCategory`.
     */
    override fun getCategories(temp: String, temp2: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showProgress)
                mView!!.showProgressDialog()
            var map = HashMap<String, String>()
            map["doc_id"] = temp
            var observable = LiveStocApp.HPKD!!.getJobCategories(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe({ data ->
                if (mView != null) {
                    // Unlike `updatePhoto`, the dialog is hidden whether or not `showProgress`
                    // opened it.
                    mView!!.hideProgressDialog()
                }
                LogPrint().e("getCategories", "" + data)

                if (data.success) {
                    mView?.settingCategory(data.data)
                } else {
                    mView?.showError(data.error)
                }
            }, { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.showError(error.message.toString())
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
     * Sends `state_id` and `country_id`; `showList` is not sent to the server but passed unchanged
     * to `settingCity` with the returned list.
     */
    override fun getCities(state_id: String, country_id: String, showList: Boolean, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showProgress)
                mView!!.showProgressDialog()
            var map = HashMap<String, String>()
            map["state_id"] = state_id
            map["country_id"] = country_id
            var observable = LiveStocApp.HPKD!!.getCities(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe({ data ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
                LogPrint().e("getCategories", "" + data)

                if (data.success) {
                    mView?.settingCity(showList, data.data)
                } else {
                    mView?.showError(data.error)
                }
            }, { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.showError(error.message.toString())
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
     * Looks up the profile for `doc_id`, sent as the only parameter.
     */
    override fun getJobProfile(doc_id: String, temp: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showProgress)
                mView!!.showProgressDialog()
            var map = HashMap<String, String>()
            map["doc_id"] = doc_id

            Log.e("params", "" + map)

            var observable = LiveStocApp.HPKD!!.getMyJobProfile(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe({ data ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
                LogPrint().e("postJobProfile", "" + data)

                // Only a failed response reaches the view; a successful one is only logged.
                if (!data.success) {
                    mView?.showError(data.error)
                }
            }, { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.showError(error.message.toString())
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
     * All three filters are sent as given, so an empty string is passed through as an empty
     * parameter rather than left out.
     */
    override fun searchResume(category: String, sub_category: String, prefered_location: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showProgress)
                mView!!.showProgressDialog()
            var map = HashMap<String, String>()
            map["category"] = category
            map["sub_category"] = sub_category
            map["prefered_location"] = prefered_location
            Log.e("params", "" + map)

            var observable = LiveStocApp.HPKD!!.searchResume(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe({ data ->
                if (mView != null) {
                    mView!!.hideProgressDialog()
                }
                LogPrint().e("postJobProfile", "" + data)

                if (data.success) {
                    // The whole response object is posted on the default bus, so only subscribers
                    // registered for its type receive the search results; `mView` gets nothing on
                    // success.
                    EventBus.getDefault().post(data)
                } else {
                    mView?.showError(data.error)
                }
            }, { error ->
                error.printStackTrace()
                if (mView != null) {
                    mView!!.showError(error.message.toString())
                }
                mView?.hideProgressDialog()
            })
        } else {
            if (mView != null) {
                // The offline message is read from string resources through the view acting as
                // `Context`.
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
}
