/*
 * Sends new animal listings, sale updates and image or video uploads to the backend through
 * LiveStocApp.networkinig, and reports each outcome to an attached AddAnimalView. A view must be
 * attached before any request is made, because each request casts mView to Context for the
 * connectivity check. Each request is subscribed on the io scheduler and its result is observed on
 * the main thread. When showProgress is true, a progress dialog is shown before the call and
 * hidden in both the success and error callbacks. uploadImage builds its multipart body with
 * gettingLink or gettingVideoLink, depending on isVideo.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.model.AddAnimalResponse
import com.it.livestoc.model.PostAnimal
import com.it.livestoc.model.UploadImagesResponse
import com.it.livestoc.presenter.AnimalPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.AddAnimalView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Implements AnimalPresenter for AddAnimalView, so the view passed to attachView must also be a
 * Context for the casts below to succeed.
 */
class AnimalPresenterImp : AnimalPresenter<AddAnimalView> {

    /**
     * Holds the current view; every network callback re-checks it for null, so results that arrive
     * after detachView are dropped.
     */
    var mView: AddAnimalView? = null


    override fun attachView(view: AddAnimalView) {
        this.mView = view
    }


    /**
     * Clearing the view here does not cancel in-flight subscriptions; their callbacks still run
     * but skip all UI work.
     */
    override fun detachView() {
        this.mView = null
    }


    /**
     * Uploads one file and passes the first entry of response.data back through ImageUploaded
     * along with the same file, uniqueId and isVideo, so the view can match the result to the
     * request that produced it.
     */
    override fun uploadImage(file: File, uniqueId: String, showProgress: Boolean, isVideo: Boolean) {
        // When offline, no request is made and only a network message is shown.
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress) {
                mView!!.showProgressDialog("Please wait while uploading image")
            }
            var observable: Observable<UploadImagesResponse>? = null
            // isVideo picks both the endpoint and the body shape: videos go as a single "video"
            // part, images as a one-element array under "images[0]".
            if (isVideo) {
                observable = LiveStocApp.networkinig!!.uploadVideo(gettingVideoLink(file)!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                if (observable != null)
                    observable.subscribe(object : Consumer<UploadImagesResponse> {
                        override fun accept(response: UploadImagesResponse) {
                            // Drops the result if the view was detached while the upload was
                            // running.
                            if (mView != null) {
                                if (showProgress)
                                    mView!!.hideProgressDialog()
                                LogPrint().e("uploadImage", response.toString() + "")
                                // On a failed response, only the first message in response.error
                                // is shown.
                                if (response.success) {
                                    mView!!.ImageUploaded(response.data[0], file, uniqueId, isVideo)

                                } else {
                                    mView!!.showError(response.error[0])
                                }
                            }


                        }
                    }, object : Consumer<Throwable> {
                        // A transport or parse failure shows the throwable's message in a
                        // snackbar, then hides the dialog if one was shown.
                        @Throws(Exception::class)
                        override fun accept(throwable: Throwable) {
                            throwable.printStackTrace()

                            if (mView != null) {
                                mView!!.showSnackBarMsg(throwable.message.toString())
                                if (showProgress)
                                    mView!!.hideProgressDialog()

                            }
                        }
                    })

            } else {
                // The image branch repeats the video branch's callbacks but logs under the
                // "dashboard" tag.
                observable = LiveStocApp.networkinig!!.uploadImage(gettingLink(file))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                if (observable != null)
                    observable.subscribe(object : Consumer<UploadImagesResponse> {
                        override fun accept(response: UploadImagesResponse) {
                            if (mView != null) {
                                if (showProgress)
                                    mView!!.hideProgressDialog()
                                LogPrint().e("dashboard", response.toString() + "")
                                if (response.success) {
                                    mView!!.ImageUploaded(response.data[0], file, uniqueId, isVideo)

                                } else {
                                    mView!!.showError(response.error[0])
                                }
                            }


                        }
                    }, object : Consumer<Throwable> {
                        @Throws(Exception::class)
                        override fun accept(throwable: Throwable) {
                            throwable.printStackTrace()

                            if (mView != null) {
                                mView!!.showSnackBarMsg(throwable.message.toString())
                                if (showProgress)
                                    mView!!.hideProgressDialog()

                            }
                        }
                    })


            }


        } else {
            // Offline path: the string is read from the view's own resources, which again relies
            // on the view being a Context.
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

            }

        }
    }

    /**
     * Posts a full new listing; on success, response.data is handed to animalPosted.
     */
    override fun AddAnimal(postAnimal: PostAnimal, showProgress: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress) {
                // The same upload wording is shown for listing requests as for image uploads.
                mView!!.showProgressDialog("Please wait while uploading image")
            }
            var observable: Observable<AddAnimalResponse>? = null
            // Fields are passed by position, so this order must match the parameter order of
            // addAnimal in the networking interface; animals_images is the only field serialized
            // to a JSON string with Gson, and all others are passed as they are.
            observable = LiveStocApp.networkinig!!.addAnimal(postAnimal.users_id, postAnimal.category_id
                    , postAnimal.breed_id, postAnimal.animal_purpose, postAnimal.tag_no, postAnimal.title, postAnimal.age
                    , postAnimal.age_month, postAnimal.gender, Gson().toJson(postAnimal.animals_images), postAnimal.lactation,
                    postAnimal.last_calving, postAnimal.animal_status, postAnimal.yield, postAnimal.calf_sex,
                    postAnimal.calf_status, postAnimal.st_inter_calving, postAnimal.isPregnant, postAnimal.preg_month,
                    postAnimal.preg_day, postAnimal.breed_type, postAnimal.vaccinations, postAnimal.description, postAnimal.father,
                    postAnimal.mother, postAnimal.price_type, postAnimal.price, postAnimal.address1, postAnimal.state,
                    postAnimal.country, postAnimal.seller_name, postAnimal.seller_contact, postAnimal.st_reg_num, postAnimal.st_club_name,
                    postAnimal.height, postAnimal.weight, postAnimal.castration, postAnimal.animals_videos, postAnimal.st_color,
                    postAnimal.st_mothers_breed, postAnimal.st_fathers_breed, postAnimal.no_of_males, postAnimal.no_of_females, postAnimal.herd
                    , postAnimal.latitude, postAnimal.longitude, postAnimal.sale_district, postAnimal.st_no_nipples)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            if (observable != null)
                observable.subscribe(object : Consumer<AddAnimalResponse> {
                    override fun accept(response: AddAnimalResponse) {
                        if (mView != null) {
                            if (showProgress)
                                mView!!.hideProgressDialog()
                            LogPrint().e("post animal", response.toString() + "")
                            if (response.success) {
                                // Only this method forwards server data to animalPosted;
                                // sellAnimal reuses the same callback with an empty string.
                                mView!!.animalPosted(response.data)

                            } else {
                                mView!!.showError(response.error[0])
                            }
                        }


                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        throwable.printStackTrace()

                        if (mView != null) {
                            mView!!.showSnackBarMsg(throwable.message.toString())
                            if (showProgress)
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
     * Puts an existing animal up for sale, sending only animal_id and the sale, price, location
     * and seller fields rather than the full listing.
     */
    override fun sellAnimal(postAnimal: PostAnimal, showProgress: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showProgress) {
                mView!!.showProgressDialog("Please wait while uploading image")
            }
            var observable: Observable<AddAnimalResponse>? = null
            // Arguments are positional here too and must follow the parameter order of sellAnimal
            // in the networking interface.
            observable = LiveStocApp.networkinig!!.sellAnimal(postAnimal.users_id, postAnimal.animal_id
                    , postAnimal.animal_purpose, postAnimal.price_type, postAnimal.price, postAnimal.address1,
                    postAnimal.state, postAnimal.country, postAnimal.seller_name, postAnimal.latitude, postAnimal.longitude,
                    postAnimal.sale_district, postAnimal.seller_contact)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            if (observable != null)
                observable.subscribe(object : Consumer<AddAnimalResponse> {
                    override fun accept(response: AddAnimalResponse) {
                        if (mView != null) {
                            if (showProgress)
                                mView!!.hideProgressDialog()
                            LogPrint().e("post animal", response.toString() + "")
                            if (response.success) {
                                // The success callback passes an empty string to animalPosted, so
                                // the view cannot tell a sale apart from a new listing by its
                                // argument.
                                mView!!.animalPosted("")

                            } else {
                                mView!!.showError(response.error[0])
                            }
                        }


                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(throwable: Throwable) {
                        throwable.printStackTrace()

                        if (mView != null) {
                            mView!!.showSnackBarMsg(throwable.message.toString())
                            if (showProgress)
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
     * Returns a one-slot array whose element stays null when the file does not exist, so the
     * upload call then receives an array holding a null part.
     */
    private fun gettingLink(file: File): Array<MultipartBody.Part?> {
        var imgaesMultipart = arrayOfNulls<MultipartBody.Part>(1)
        if (file.exists()) {
            val byte = RequestBody.create("image/*".toMediaTypeOrNull(), file)
            // The form field name is fixed to "images[0]" and the file's own name is used as the
            // upload filename.
            imgaesMultipart.set(0,MultipartBody.Part.createFormData("images[0]", file.name, byte))

        }

        return imgaesMultipart
    }
    /**
     * Returns null only when file is null; a file that does not exist still gets a part, because
     * the exists check only writes a log line.
     */
    private fun gettingVideoLink(file: File?): MultipartBody.Part? {
        var videoMultiPart: MultipartBody.Part? = null
        if (file != null) {

            if (file.exists()) {
                Log.e("video_path", file.toString())


            }
            val byte = RequestBody.create("video/*".toMediaTypeOrNull(), file)
            // Uses the single form field "video" with the file's own name as the filename.
            videoMultiPart = MultipartBody.Part.createFormData("video", file.name, byte)

        }
        return videoMultiPart
    }

}
