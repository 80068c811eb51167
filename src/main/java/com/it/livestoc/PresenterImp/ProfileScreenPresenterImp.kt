/*
 * Sends profile edits and image uploads to the networking client from LiveStocApp.getNetworkinig()
 * via RxJava, running each call on the IO scheduler and delivering the result on the Android main
 * thread. Every request method first checks connectivity by casting the attached view to Context,
 * so attachView must be given a view that is also a Context before any request is made. Results
 * reach the view only while mView is non-null, so detachView suppresses callbacks but does not
 * cancel a request already in flight. Text fields travel as a form map, and files travel as
 * multipart parts built by the two private helpers.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.ProfileScreenPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.ProfileScreenView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileScreenPresenterImp : ProfileScreenPresenter<ProfileScreenView> {

    var mView: ProfileScreenView? = null
    private var mContext: Context? = null

    override fun updateProfile(users_id: String, mobile_code: String, mobile: String, email: String, full_name: String, interest: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            val hashMap = HashMap<String, String>()
            hashMap["users_id"] = users_id
            if (!isStringEmpty(mobile_code))
                hashMap["mobile_code"] = mobile_code
            if (!isStringEmpty(mobile))
                hashMap["mobile"] = mobile
            if (!isStringEmpty(full_name))
                hashMap["full_name"] = full_name
            if (!isStringEmpty(email))
                hashMap["email"] = email
            hashMap["interest"] = interest
            // The dialog is shown only when showProgress is true, and both the success and error
            // paths hide it under the same flag, so the dialog is always paired with a hide.
            if (showProgress)
                mView?.showProgressDialog("Please wait while uploading image")
            // The !! throws NullPointerException before any request is made if the networking
            // client is null.
            LiveStocApp.getNetworkinig()!!.profile_update(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (mView != null) {
                        // Callbacks run on the main thread because of observeOn, so touching the
                        // view here is done on the UI thread.
                        if (showProgress)
                            mView?.hideProgressDialog()
                        LogPrint().e("dashboard", "" + response)
                        if (response.success) {
                            // On failure only the first entry of the error list is shown.
                            mView?.infoUpdated(response.data!!)
                        } else
                            mView?.showError(response.error[0])
                    }
                }, { e ->

                    e.printStackTrace()
                    // e.message may be null, in which case toString() yields the text "null" in
                    // the snackbar.
                    if (mView != null) {
                        mView?.showSnackBarMsg(e.message.toString())
                        if (showProgress)
                            mView?.hideProgressDialog()
                    }
                })

        } else
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
    }

    /**
     * Uploads a single image and echoes file and uniqueId back with the first returned data entry,
     * so the caller can match each response to the file it sent.
     */
    override fun uploadImage(file: File, uniqueId: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            if (showProgress)
                mView?.showProgressDialog("Please wait while uploading image")
            LiveStocApp.getNetworkinig()!!.uploadImage(gettingLink(file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (mView != null) {
                        if (showProgress) mView?.hideProgressDialog()
                        LogPrint().e("dashboard", "" + response)
                        if (response.success) {
                            mView?.ImageUploaded(response.data[0], file, uniqueId)
                        }else {
                            mView?.showError(response.error[0])
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    if (mView != null) {
                        mView?.showSnackBarMsg(e.message.toString())
                        if (showProgress) mView?.hideProgressDialog()
                    }
                })
        } else
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))


    }

    // Single-entry multipart array; the entry stays null when the file is missing
    private fun gettingLink(file: File): Array<MultipartBody.Part?> {
        val filesRequestBody = arrayOfNulls<MultipartBody.Part>(1)
        if (file.exists()) {
            val filesRequestBody1 =
                RequestBody.create("image/*".toMediaTypeOrNull(), file)
            filesRequestBody[0] =
                MultipartBody.Part.createFormData("images[0]", file.name, filesRequestBody1)
        }
        return filesRequestBody
    }


    /**
     * The user id is wrapped as a text/plain RequestBody so it can travel in the same multipart
     * request as the photo part from getFile.
     */
    override fun updatePhoto(users_id: String, image: File, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            val hashMap = HashMap<String, RequestBody>()
            hashMap["users_id"] = RequestBody.create("text/plain".toMediaTypeOrNull(), users_id)

            if (showProgress)
                mView?.showProgressDialog("Please wait while uploading image")
            LiveStocApp.getNetworkinig()!!.profile_update(getFile(image), hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (mView != null) {
                        if (showProgress)
                            mView?.hideProgressDialog()
                        LogPrint().e("dashboard", "" + response)
                        if (response.success) {
                            // Only the image value from the response data is handed back to the
                            // view.
                            mView?.photoUpdated(response.data.image)
                        } else
                            mView?.showError(response.error[0])
                    }
                }, { e ->
                    e.printStackTrace()
                    if (mView != null) {
                        mView?.showSnackBarMsg(e.message.toString())
                        if (showProgress)
                            mView?.hideProgressDialog()
                    }
                })

        } else
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
    }

    /**
     * Always returns a part named "image" with a wildcard media type, built directly from the
     * given file.
     */
    private fun getFile(file: File): MultipartBody.Part {
        val requestFile = RequestBody.create("*/*".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData("image", file.name, requestFile)
    }

    /**
     * Must be called before any request method, because each one casts mView to Context.
     */
    override fun attachView(view: ProfileScreenView) {
        mView = view
    }

    /**
     * Clearing the reference makes pending callbacks skip all view updates.
     */
    override fun detachView() {
        mView = null
    }


}
