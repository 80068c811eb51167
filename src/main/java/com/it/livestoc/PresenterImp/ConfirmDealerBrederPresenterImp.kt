/*
 * Sends free dog, breeder and bull listing requests to the backend through LiveStocApp.HPKD and
 * reports each result to an attached ConfirmDealerBrederView. Every request method follows the
 * same path: check connectivity, show a progress dialog, send a string map, then handle the reply
 * on the main thread. A successful reply passes its msg to withoutPayPremium, and a failure shows
 * an error. The mView field is shared by all three requests, so attachView must run before any
 * request and detachView clears the view when it goes away.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AddbullModel
import com.it.livestoc.model.UpgradeUserData
import com.it.livestoc.presenter.ConfirmDealerBrederPresenter
import com.it.livestoc.views.ConfirmDealerBrederView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class ConfirmDealerBrederPresenterImp : ConfirmDealerBrederPresenter<ConfirmDealerBrederView> {
    override fun freeDogListing(post: HashMap<String, String>) {
        // The view is cast to Context here and again for string resources, so the attached view
        // must itself be a Context, and a null mView fails this cast before any null check runs.
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            // The caller's map is sent unchanged; the request runs on Schedulers.io and the
            // callbacks on the Android main thread, so the view methods they call can update the
            // UI.
            LiveStocApp.HPKD!!.freeDogListing(post)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    // A reply can arrive after detachView has set mView to null, so every view
                    // call in both callbacks is null-guarded.
                    if(mView!=null){
                        mView!!.hideProgressDialog()
                    }

                    // The success flag picks the branch: true sends msg to withoutPayPremium, and
                    // false sends the server's error text to showError.
                    if (it.success) {
                        mView?.withoutPayPremium(it.msg)
                    } else {
                        mView?.showError(it.error)
                    }
                }, {
                    // For a thrown error, its message is shown; a null message becomes the text
                    // "null" through toString.
                    it.printStackTrace()
                    if(mView!=null){
                       mView!!.showError(it.message.toString())
                    }

                    // On this path the dialog is hidden after the error is shown, the reverse of
                    // the success path.
                    mView?.hideProgressDialog()
                })

        } else {
            if (mView != null) {
                // When offline, no dialog is shown and no request is made; only the network
                // message appears.
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    override fun freeBreeder(upgradeUserData:UpgradeUserData){
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            // The request form is built from UpgradeUserData under the server's field names,
            // including the "bread" and "livestoc_balence_consume" keys as spelled.
            val data=HashMap<String,String>()

            data["users_id"]=upgradeUserData.user_id
            // The category id is forced non-null, so a null category_id_send throws before
            // anything is sent.
            data["category"]=upgradeUserData.category_id_send!!

            // The "bread" key is always present: it gets the breed id when isStringEmpty rejects
            // it as empty, and an empty value otherwise.
            if(!isStringEmpty(upgradeUserData.breed_id_send)){
                data["bread"]=upgradeUserData.breed_id_send!!
            }else{
                data["bread"]=""
            }

            data["user_type"]=upgradeUserData.payment_type
            data["latitude"]=upgradeUserData.latitude
            data["longitude"]=upgradeUserData.longitude
            data["address"]=upgradeUserData.address
            data["city"]=upgradeUserData.city
            data["state"]=upgradeUserData.state
            data["district"]=upgradeUserData.district
            data["farm_name"]=upgradeUserData.farm_name
            data["contact_person"]=upgradeUserData.contact_person
            data["contact_phone"]=upgradeUserData.contact_phone
            data["livestoc_balence_consume"]=upgradeUserData.livestoc_balence_consume
            data["real_balance_consume"]=upgradeUserData.real_balance_consume
            data["purchase_id"]=upgradeUserData.purchase_id

            LiveStocApp.HPKD!!.freeBreeder(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    if(mView!=null){
                        mView!!.hideProgressDialog()
                    }

                    if (it.success) {
                        mView?.withoutPayPremium(it.msg)
                    } else {
                        mView?.showError(it.error)
                    }
                }, {
                    it.printStackTrace()
                    if(mView!=null){
                        mView!!.showError(it.message.toString())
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
     * Bull details come from addModel, while location, contact, payment and document fields come
     * in as separate strings.
     */
    override fun postForFreeBull(addModel: AddbullModel?, latitude: String, longitude: String, contact_name: String, contact_number: String,users_id:String,
                                 user_type:String, purchase_id:String,livestoc_balence_consume:String,real_balance_consume:String,registration_certificate:String,health_certificate:String,championship_images:String,brochure:String) {
        if ((mView as Context).isConnectedToInternet()) {
            mView!!.showProgressDialog()
            val data= HashMap<String,String>()
            data["latitude"]=latitude
            data["longitude"]=longitude
            data["contact_name"]=contact_name
            data["contact_number"]=contact_number
            // If addModel is null, this throws out of the method after the progress dialog is
            // already showing, and no showError call is made.
            if(addModel==null) throw NullPointerException()
            data["semen_price"]=addModel.semen_price
            data["users_id"]=users_id
            data["avg_milk_proteen"]=addModel.avg_milk_proteen
            data["registration_certificate"]=registration_certificate
            data["health_certificate"]=health_certificate
            data["championship_images"]=championship_images
            data["brochure"]=brochure
            data["total_milk_proteen"]=addModel.total_milk_proteen
            data["total_milk_fat"]=addModel.total_milk_fat
            data["semen_type"]=addModel.semen_type
            data["progini_test"]=addModel.progini_test
            data["star_cat"]=addModel.star_cat
            data["daughter_yield"]=addModel.daughter_yield
            data["lat_yield"]=addModel.lat_yield
            data["is_imported"]=addModel.is_imported
            data["animal_id"]=addModel.animal_id
            data["user_type"]=user_type
            data["livestoc_balence_consume"]=livestoc_balence_consume
            data["real_balance_consume"]=real_balance_consume
            data["purchase_id"]=purchase_id
            LiveStocApp.HPKD!!.bullPostFree(data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())?.subscribe({
                if(mView!=null){
                    mView!!.hideProgressDialog()
                }

                if (it.success) {
                    mView?.withoutPayPremium(it.msg)
                } else {
                    mView?.showError(it.error)
                }
            }, {
                it.printStackTrace()
                if(mView!=null){
                    mView!!.showError(it.message.toString())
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
     * Set only by attachView and cleared by detachView; the network callbacks read it again when
     * they run.
     */
    var mView:ConfirmDealerBrederView?=null
    override fun attachView(view: ConfirmDealerBrederView) {
        mView=view
    }

    /**
     * After this call, late replies are dropped by the null checks, but a new request would fail
     * on the Context cast.
     */
    override fun detachView() {
        mView=null
    }


}
