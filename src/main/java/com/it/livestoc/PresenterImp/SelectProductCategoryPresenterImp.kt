/*
 * Connects a SelectProductCategoryView to the remote API in LiveStocApp.HPKD. It uploads a photo,
 * loads farmer product categories, submits a new product, pages through local products and updates
 * a product price. Each request method checks connectivity through the view cast to a Context,
 * then builds an RxJava observable that works on the io scheduler and delivers on the main thread.
 * Results, server errors and thrown failures are routed back to the view. attachView must run
 * first, because every request method casts mView to Context before anything else, and that cast
 * throws on null; after detachView, late responses are dropped by the null checks.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.PhotoUploadResponse
import com.it.livestoc.model.ProductListData
import com.it.livestoc.presenter.SelectProductCategoryPresenter
import com.it.livestoc.views.SelectProductCategoryView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SelectProductCategoryPresenterImp : SelectProductCategoryPresenter<SelectProductCategoryView> {
    /**
     * Shared by every request callback; null means no view is attached, and callbacks then skip or
     * no-op their view calls.
     */
    var mView: SelectProductCategoryView? = null
    var category_id: String = "0"
    var distance_order: String = "0"
    var start: String = "0"


    override fun attachView(view: SelectProductCategoryView) {
        this.mView = view

    }

    override fun detachView() {
        this.mView = null

    }

    override fun updatePhoto(path: String, image: File, showProgress: Boolean) {
        // The attached view must itself be a Context such as an Activity, or this cast throws.
        if ((mView as Context).isConnectedToInternet()) {
            val map = HashMap<String, RequestBody>()
            // The server path travels as a text/plain form part next to the image part built by
            // getFile.
            map["path"] = RequestBody.create("text/plain".toMediaTypeOrNull(), path)
            if(showProgress) {
                mView!!. showProgressDialog("Please wait while uploading image")
            }
            // HPKD!! throws if the API client was never created; otherwise the upload runs off the
            // main thread and its result comes back on it.
            var observable =LiveStocApp.HPKD!!?.updatePic(getFile(image), map)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(Consumer<PhotoUploadResponse> { response ->
                if (mView != null) {
                    if(showProgress) {
                        mView!!.hideProgressDialog()
                    }
                    Log.e("dashboard", "" + response)
                    if (response.success) {
                        // The view gets the first entry of the returned data together with the
                        // local file that was sent, an empty string and false.
                        mView!!.ImageUploaded(response.data[0], image, "", false)
                    } else {
                        mView!!.showError(response.error)
                    }
                }
            }, Consumer<Throwable> { throwable ->
                throwable.printStackTrace()
                if (mView != null) {
                    mView!!.showSnackBarMsg(throwable.message.toString())
                    // The dialog is hidden only when it was shown, so each upload opens and closes
                    // it in matching pairs.
                    if(showProgress) {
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
     * Wraps the file as a multipart part named "image" with a wildcard media type, keeping the
     * file's own name as the upload filename.
     */
    private fun getFile(rf: File): MultipartBody.Part {
        val file = rf

        // create RequestBody instance from file
        val requestFile = RequestBody.create("*/*".toMediaTypeOrNull(), file)

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData("image", file.name, requestFile)
    }

    /**
     * showProgress does not control the dialog here, which is shown every time; it is only passed
     * on to setCategories.
     */
    override fun getCategories(temp: String, id: String, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            var observable =LiveStocApp.HPKD!!?.getFarmerProductCategories()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(Consumer<CommonModelResponse<FarmerProductModel>> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()

                }
                // Runs even after detach; the safe calls then turn into no-ops.
                if (response.success) {
                    mView?.setCategories(response.data,showProgress)
                } else {
                    mView?.showError(response.error)
                }
            }, Consumer<Throwable> { throwable ->
                throwable.printStackTrace()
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
     * The caller's map is posted unchanged as the product form; on success the view receives the
     * server message and an empty string.
     */
    override fun submitForm(post: HashMap<String, String>) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            var observable =LiveStocApp.HPKD!!?.addProductByFarmer(post)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(Consumer<CommonResponse> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()

                }
                if (response.success) {
                    mView?.productAdded(response.msg,"")
                } else {
                    mView?.showError(response.error)
                }
            }, Consumer<Throwable> { throwable ->
                throwable.printStackTrace()
                if (mView != null) {
                    mView!!.hideProgressDialog()
                    mView!!.showError(throwable.message.toString())
                }
            })
        } else {
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    override fun fetchProducts(category:String,distance_order:String,latitude:String,longitude:String,start:Int,temp:String) {
            if ((mView as Context).isConnectedToInternet()) {
                mView!!.showProgressDialog()
                // Marks a page request as in flight; every path below clears it again, so the view
                // can tell when it may ask for the next page.
                mView!!.isLoading(true)
                // start is sent as text, so an offset of 20 becomes "20".
                var observable =LiveStocApp.HPKD!!?.getLocalProducts(category,distance_order,latitude,longitude,""+start)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                observable?.subscribe(Consumer<CommonModelResponse<ProductListData>> { response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()

                    }
                    mView?.isLoading(false)
                    if (response.success) {
                        // count must be a non-null numeric string; a null count throws on !!, and
                        // non-numeric text makes parseInt throw.
                        mView?.showProducts(response.data,Integer.parseInt(response?.count!!))
                    } else {
                        // Server errors are shown only for the first page (start 0); a failed
                        // later page just ends loading silently.
                        if(start==0) {
                            mView?.showError(response.error)
                        }
                    }
                }, Consumer<Throwable> { throwable ->
                    throwable.printStackTrace()
                    if (mView != null) {
                        mView!!.isLoading(false)
                    }
                    mView?.hideProgressDialog()

                })
            } else {
                if (mView != null) {
                    // Unlike the other methods, the offline path also clears the loading flag so
                    // paging is not left stuck.
                    mView!!.isLoading(false)
                    mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
                }
            }

    }

    override fun priceUpdate(product_id: String, id: String, position: Int, unit_id: String, users_id:String,price:String) {

        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            // The five form fields sent to the price-update endpoint.
            val map = HashMap<String,String>()
            map["id"] = id
            map["users_id"] = users_id
            map["product_id"] = product_id
            map["unit_id"] = unit_id
            map["price"] = price
            var observable =LiveStocApp.HPKD!!?.productPriceUpdate(map)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            observable?.subscribe(Consumer<CommonResponse> { response ->
                if (mView != null) {
                    mView!!.hideProgressDialog()

                }
                if (response.success) {
                    // Echoes the submitted price, id, position and unit_id back to the view with
                    // the server message, so the view can update the row at that position.
                    mView?.updatedPrice(price, id, position, unit_id,response.msg)
                } else {
                    mView?.showError(response.error)
                }
            }, Consumer<Throwable> { throwable ->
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

}
