/*
 * Presenter for a vaccination-package screen. Each request method checks connectivity through the
 * attached view and builds its parameters. It then calls a network service held by LiveStocApp on
 * an IO thread and reports back to the view on the Android main thread. The only shared state is
 * mView: attachView sets it and detachView clears it. attachView must be called first, because
 * every request casts mView to Context before doing anything else. Callbacks check mView again, so
 * a response that arrives after detachView updates nothing. Success hands data to a view setter,
 * while a failed response or a thrown error ends in a message.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.presenter.VaccPackagesPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.VaccPackagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class VaccPackagesPresenterImp : VaccPackagesPresenter<VaccPackagesView> {
    /**
     * The attached view. It also serves as the Context for connectivity checks and string
     * resources, so the object given to attachView must be a Context. It is null while detached.
     */
    var mView: VaccPackagesView? = null


    /**
     * Asks the server for a purchase id for one package and animal. price is not sent; it is
     * passed back to the view together with the returned id, so the view gets both in one call.
     */
    override fun getPackageID(animalID: String, packageType: String, price: String, userId: String, package_id: String, package_type_id: String, showProgress: Boolean) {

        // Requires an attached view: with mView null, the cast throws here before any null check
        // runs.
        if ((mView as Context).isConnectedToInternet()){
            // showProgress only controls the dialog. The shimmer is hidden on every outcome either
            // way.
            if (showProgress){
                mView!!.showProgressDialog()
            }
            // The map keys are the parameter names sent with the request.
            val map = HashMap<String,String>()
            map["users_id"] = userId
            map["package_id"] = package_id
            map["animal_id"] = animalID
            map["package_type"]= packageType
            LiveStocApp.networkinig!!.getPurchaseId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        // The dialog is hidden only if this call showed it, so show and hide stay
                        // paired.
                        if (showProgress){
                            mView!!.hideProgressDialog()
                        }
                        mView!!.hideShimmer()
                        LogPrint().e("getPackageID", "" + response)
                        // A successful response is expected to carry data, which is unwrapped with
                        // !! before it is handed to setPurchaseId.
                        if (response.success) {

                            mView!!.setPurchaseId(price,response.data!!)
                        } else {
                            // Only the first entry of the server's error list is shown.
                            mView!!.showSnackBarMsg(response.error[0])
                        }
                    }

                }, { e ->
                    e.printStackTrace()
                    // Transport or parsing failures arrive here instead of as a response. Order
                    // matters less here than pairing: the shimmer and the dialog are both cleared
                    // so the screen does not stay in a loading state.
                    if (mView != null) {
                        mView!!.hideShimmer()
                        mView!!.showSnackBarMsg(e.message.toString())
                        if (showProgress){
                            mView!!.hideProgressDialog()
                        }
                    }
                })
        } else{
            // When offline, no request is made and no dialog was opened, so only the shimmer is
            // cleared before the network message is shown.
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Loads the packages for one package type id and hands the list to settListData. It follows
     * the same connectivity, progress and error path as getPackageID.
     */
    override fun getPackages(id: String,showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()){
           if (showProgress){
               mView!!.showProgressDialog()
           }
            val map = HashMap<String,String>()
            map["package_type_id"] = id
            LiveStocApp.networkinig!!.getPackages(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ response ->
                        if (mView != null) {
                            if (showProgress){
                                mView!!.hideProgressDialog()
                            }
                            mView!!.hideShimmer()
                            LogPrint().e("dashboard", "" + response)
                            if (response.success) {

                                mView!!.settListData(response.data!!)
                            } else {
                                mView!!.showSnackBarMsg(response.error[0])
                            }
                        }

                    }, { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideShimmer()
                            mView!!.showSnackBarMsg(e.message.toString())
                            if (showProgress){
                                mView!!.hideProgressDialog()
                            }
                        }
                    })
        } else{
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Must be called before any request method, since each one casts mView right away.
     */
    override fun attachView(view: VaccPackagesView) {
        mView=view
    }

    /**
     * After this, callbacks from requests still running find mView null and drop their results.
     */
    override fun detachView() {
        mView=null
    }

    /**
     * Fetches medicine entries for a type, category and user, passed as separate arguments rather
     * than a map. Unlike the package calls, a failed response passes the whole error value to
     * showError instead of its first entry.
     */
    override fun getVaccDewarListing(type: String, category_id: String, users_id: String,showProgress:Boolean) {
        if ((mView as Context).isConnectedToInternet()){
            if (showProgress){
                mView!!.showProgressDialog()
            }
            LiveStocApp.HPKD!!.getMedicine(type,category_id,users_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ response ->
                        if (mView != null) {
                            if (showProgress){
                                mView!!.hideProgressDialog()
                            }
                            mView!!.hideShimmer()
                            LogPrint().e("getMedicine", "" + response)
                            if (response.success) {

                                mView!!.settVaccListData(response.data)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }

                    }, { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideShimmer()
                            mView!!.showSnackBarMsg(e.message.toString())
                            if (showProgress){
                                mView!!.hideProgressDialog()
                            }
                        }
                    })
        } else{
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Adds a user-entered medicine name under a type and category. There is no showProgress flag,
     * so the dialog is always shown and always hidden on both outcomes.
     */
    override fun addingMedicine(type: String, name: String, category: String,users_id: String) {
        if ((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            var map = HashMap<String,String>()
            map["type"]= type
            map["name"]= name
            map["category"]= category
            map["users_id"]= users_id

            LiveStocApp.HPKD!!.addOtherMedicine(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ response ->
                        if (mView != null) {
                            // Only the dialog is cleared on a response; the shimmer is hidden only
                            // on the error path below.
                            mView!!.hideProgressDialog()
                            if (response.success) {

                                mView!!.otherVaccAdded(response.data)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }

                    }, { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideShimmer()
                            mView!!.showSnackBarMsg(e.message.toString())
                            mView!!.hideProgressDialog()
                        }
                    })
        } else{
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Records a deworming or vaccination entry for one animal on the given date string, which is
     * sent as received. On success the server's msg text, not its data, goes to dewormingAdded.
     */
    override fun addingVaccDewar(id: String, type: String, animal_id: String,users_id:String, vaccination_date: String) {
        if ((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            var map = HashMap<String,String>()
            map["type"]= type
            map["id"]= id
            map["animal_id"]= animal_id
            map["vaccination_date"]= vaccination_date
            map["users_id"]= users_id

            LiveStocApp.HPKD!!.insertDeworming(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ response ->
                        if (mView != null) {
                            mView!!.hideProgressDialog()
                            if (response.success) {

                                mView!!.dewormingAdded(response.msg)
                            } else {
                                mView!!.showError(response.error)
                            }
                        }

                    }, { e ->
                        e.printStackTrace()
                        if (mView != null) {
                            mView!!.hideShimmer()
                            mView!!.showSnackBarMsg(e.message.toString())
                            mView!!.hideProgressDialog()
                        }
                    })
        } else{
            if (mView != null) {
                mView!!.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Loads the vaccination records for one animal and type. The progress dialog is always shown
     * here, and this method never hides the shimmer on any path.
     */
    override fun animalVaccList(animal_id: String, type: String, temp: String,showProgress:Boolean) {
        if ((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            LiveStocApp.HPKD!!.getAnimalVacc(animal_id,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        if (response.success) {
                            // The result goes to settAnimalVaccListData, which is separate from
                            // settVaccListData used by getVaccDewarListing.
                            mView?.settAnimalVaccListData(response.data)
                        } else {
                            mView?.showError(response.error)
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.showSnackBarMsg(e.message.toString())
                        mView!!.hideProgressDialog()
                    }
                })
        } else{
            // The offline path only shows the network message, because no dialog or shimmer was
            // changed before it.
            if (mView != null) {
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }
}
