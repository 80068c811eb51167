/*
 * Backs the buy/sell form screen by submitting the form and loading the category and breed lists
 * for its pickers. Each call checks connectivity through the view cast to a Context and sends its
 * request through LiveStocApp.HPKD on the IO scheduler. It then reports back on the main thread
 * only if a view is still attached. showDialog, position and count are not sent; they are passed
 * unchanged to the view callbacks so the view can tell which picker or row asked. attachView must
 * come before any request.
 */
package com.it.livestoc.PresenterImp

import android.content.Context

import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.presenter.BuySellFormPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.BuySellFormView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BuySellFormPresenterImp:BuySellFormPresenter<BuySellFormView> {
    /**
     * Shared by all three requests; detachView sets it to null, and the callbacks then skip every
     * view call.
     */
    var mView: BuySellFormView? = null
    /**
     * The progress dialog is always shown here, because this method has no showProgress flag.
     */
    override fun submitForm( adressModel: AddAddressModel, total_animals: String, animal_purpose:String, estimate_amount: String, users_id:String, animal_detail:String) {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            val map=HashMap<String,String>()
            map.put("total_animals",total_animals)
            map.put("animal_purpose",animal_purpose)
            map.put("estimate_amount",estimate_amount)
            map.put("users_id",users_id)
            // Only the state id, first address line and district id are read from the address
            // model.
            map.put("state_id",adressModel.strState_id)
            map.put("address",adressModel.strAddress1)
            map.put("district_id",adressModel.strDistric_id)
            map.put("animal_detail",animal_detail)
            LiveStocApp.HPKD!!.submitBuySellForm(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        LogPrint().e("dashboard", "" + response)
                        if (response.success) {
                            // A success passes the server message on. A failure passes
                            // response.error whole, where the list calls in this class take
                            // element 0.
                            mView!!.formSubmitted(response.msg!!)
                        }else
                            mView!!.showSnackBarMsg(response.error)
                    }

                }, { e ->
                    e.printStackTrace()
                    // This guard keeps a detached screen from being touched after a network error.
                    if (mView != null) {

                        mView!!.showSnackBarMsg(e.message.toString())
                        mView!!.hideProgressDialog()
                    }
                })
        }else{
            // The offline branch only shows the network message, because this view has no shimmer
            // to stop.
            mView?.run {
                showMessage((mView as Context).resources.getString(com.it.livestoc.R.string.check_your_network))
            }
        }
    }

    override fun detachView() {
        mView=null
    }

    override fun attachView(view: BuySellFormView) {
        mView=view
    }

    /**
     * The request carries no parameters; showDialog, position and count are only passed through to
     * settingCategory.
     */
    override fun getCategoryList(showDialog:Boolean,showProgress:Boolean,position: Int,count: Int) {
        if ((mView as Context).isConnectedToInternet()) {
            // showProgress only decides whether the dialog opens. The callbacks below hide it in
            // every case.
            if (showProgress)
                mView!!.showProgressDialog()

            LiveStocApp.HPKD!!.getCategory().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ responce ->
                        if (mView != null) {
                            // This runs whether or not showProgress opened the dialog, so
                            // hideProgressDialog may be called when no dialog is showing.
                            mView!!.hideProgressDialog()

                            if (responce.success) {
                                mView!!.settingCategory(responce.data,showDialog,position,count)
                            } else
                                mView!!.showSnackBarMsg(responce.error[0])

                        }

                    }, { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.showSnackBarMsg(e.message.toString())
                            mView!!.hideProgressDialog()
                            }

                            })
        } else {
            mView?.run {
                showMessage((mView as Context).resources.getString(com.it.livestoc.R.string.check_your_network))
            }
        }

    }

    /**
     * The showProgress argument is never read here, and the dialog is always shown.
     */
    override fun getBreedList(category_id: String, showDialog:Boolean,showProgress:Boolean,position:Int,count:Int) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val map=HashMap<String,String>()
            // The breed list is filtered on the server by this single category_id.
            map.put("category_id",category_id)
            LiveStocApp.HPKD!!.getBreedLisiting(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        LogPrint().e("dashboard", "" + response)
                        if (response.success) {
                            // The caller's values come back unchanged; for example, position 2 and
                            // count 5 arrive at setBreedList as 2 and 5.
                            mView!!.setBreedList(response.data,showDialog,position,count)
                        } else
                            mView!!.showSnackBarMsg(response.error[0])
                    }

                }, { e ->
                    e.printStackTrace()
                    // The message comes from the throwable, so a network exception without a
                    // message shows the text "null".
                    if (mView != null) {

                        mView!!.showSnackBarMsg(e.message.toString())
                        mView!!.hideProgressDialog()
                    }
                })
        } else {

            // When offline, no request is made and the progress dialog is never opened, so there
            // is nothing to hide.
            mView?.run {

                showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
}
