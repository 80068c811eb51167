/*
 * Runs the AI worker search. search checks connectivity through the attached view and sends type
 * and search as form fields to LiveStocApp.HPKD.searchAi on the IO scheduler. Results or errors
 * come back on the main thread, and failures are shown as snackbar messages. attachView must
 * supply a view that is also a Context before search is called.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.AiWorkerPresenter
import com.it.livestoc.presenter.AiWorkerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class AiWorkerPresenterImp  : AiWorkerPresenter<AiWorkerView> {

    /**
     * Set by attachView and cleared by detachView; callbacks check it, so a response after
     * detachView updates nothing.
     */
    var mView: AiWorkerView?=null
    override fun search(type:String,search:String) {
        if (isConnectedToInternet(mView as Context)) {
            mView!!.showProgressDialog()
            val hashMap : HashMap<String,String> = HashMap()
            hashMap.put("type",type)
            hashMap.put("search",search)
            LiveStocApp.HPKD!!.searchAi(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (mView!=null) {
                        mView!!.hideProgressDialog()
                    }
                    // Success passes the whole data list to settListData, and a server-side
                    // failure shows its error text in a snackbar.
                    if (it.success) {
                        mView?.settListData(it.data)
                    } else{
                        mView?.showSnackBarMsg(it.error)
                    }
                },{
                    // An error thrown by the request shows its message before the dialog is
                    // hidden.
                    it.printStackTrace()
                    if (mView!=null) {
                        mView!!.showSnackBarMsg(it.message.toString())
                    }
                    mView?.hideProgressDialog()
                })
        }else{
            if (mView!=null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    override fun attachView(view: AiWorkerView) {
        mView=view
    }

    override fun detachView() {
        mView=null
    }
}
