/*
 * Sends a doctor–user chat's network requests and hands the results to an attached DoctorChatView
 * that must also be an Android Context. Each public method first checks connectivity, builds a
 * string form map, calls an Observable on LiveStocApp.HPKD on the io scheduler and handles the
 * response on the main thread. The view comes from attachView and is cleared by detachView, so
 * callbacks check mView before use. checkLatestMessage starts a repeating 10-second timer that
 * re-runs getChatList and the four-argument getChatStatus, and detachView disposes it.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.CommonResponse
import com.it.livestoc.model.MessageModel
import com.it.livestoc.model.PhotoUploadResponse
import com.it.livestoc.presenter.DoctorChatPresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.DoctorChatView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

class DoctorChatPresenterImp:DoctorChatPresenter<DoctorChatView> {
    /**
     * Sets the chat status for a user and doctor pair, with a progress dialog while the request
     * runs. On success the view gets the server message, the status that was asked for and true,
     * which marks the change as made here and not read back.
     */
    override fun changeChatStatus(users_id: String, doctor_id: String, status: String) {
        // attachView must have run with a Context view, because casting a null or non-Context
        // mView throws here.
        if ((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            val user=HashMap<String,String>()
            user.put("doctor_id", doctor_id)
            user.put("users_id", users_id)
            user.put("chatstatus", status)
            LiveStocApp.HPKD!!.changeChatStatus(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe ({ response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    LogPrint().e("changeChatStatus", "" + response)
                    if (response.success) {
                        mView?.chatStatusChanged(response.msg,status,true)

                    } else {
                        // A rejected request shows the server's error, while a network failure
                        // below shows the exception message, and both hide the dialog.
                        mView?.showError(response.error)
                    }
                }, {e->
                    e.printStackTrace()
                    if (mView!=null){
                        mView!!.showError(e.message.toString())
                    }
                    mView?.hideProgressDialog()
                })
        }else{
            if (mView!=null){
                // With no connection no request is made, and the user only sees the
                // check_your_network string.
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

            }
        }

    }

    /**
     * Reads the chat status without showing a progress dialog, so the hide call on response is
     * only a safeguard. The status parameter is not sent, and offline calls, rejected responses
     * and errors all pass silently. This matters because the polling loop can call it every 10
     * seconds.
     */
    override fun getChatStatus(users_id: String, doctor_id: String, status: String) {
        if ((mView as Context).isConnectedToInternet()) {
            val user = HashMap<String, String>()
            user.put("doctor_id", doctor_id)
            user.put("users_id", users_id)
            LiveStocApp.HPKD!!.getChatStatus(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe ({ response ->
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                    }
                    LogPrint().e("changeChatStatus", "" + response)
                    if (response.success) {
                        // The server message fills both the message and status arguments, and
                        // false tells the view that this is a read and not a user action.
                        mView?.chatStatusChanged(response.msg,response.msg,false)
                    }
                },{e->
                    e.printStackTrace()
                    if (mView!=null){
                        mView!!.hideProgressDialog()
                    }
                })

        }
    }
    /**
     * This is the only view reference. It stays null until attachView and becomes null again after
     * detachView.
     */
    var mView:DoctorChatView?=null
    override fun attachView(view: DoctorChatView) {
        mView=view
    }

    /**
     * Clears the view before stopping the poll, so responses still in flight find mView null and
     * skip the UI.
     */
    override fun detachView() {
        mView=null
        // disposable is lateinit, so if checkLatestMessage never ran, reading it throws
        // UninitializedPropertyAccessException, which the empty catch absorbs.
        try {
            disposable.dispose()
        }catch (e:Exception){
        }

    }

    /**
     * Wraps the file as the multipart field "image" under its own file name, with the wildcard
     * media type, so the server is not told a specific image type.
     */
    private fun getFile(file: File): MultipartBody.Part {

        val surveyBody = RequestBody.create("*/*".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData("image", file.name, surveyBody)
    }

    /**
     * Uploads an image together with a text/plain "path" part. showProgress controls both showing
     * and hiding the dialog, so an upload without it never touches the dialog.
     */
    override fun updatePhoto(path:String, image: File, showProgress: Boolean) {
        if ((mView as Context).isConnectedToInternet()) {
            val params= HashMap<String,RequestBody>()
            params.put("path", RequestBody.create("text/plain".toMediaTypeOrNull(), path))
            var observer:Observable<PhotoUploadResponse>?=null
            if (showProgress)
                mView!!.showProgressDialog("Please wait while uploading image")
            observer=LiveStocApp.HPKD!!.updatePic(getFile(image), params!!)

            observer
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe ({response ->
                    mView?.let {
                        if (showProgress)
                            mView!!.hideProgressDialog()
                        LogPrint().e("dashboard", "" + response)
                        if (response.success) {
                            // On success the view gets the first item of response.data, the
                            // original local file, an empty string and false.
                            mView!!.ImageUploaded(response.data!!.get(0),image,"",false)

                        } else {
                            mView!!.showError(response.error)

                        }

                    }
                },{e->
                    e.printStackTrace()
                    if (mView!=null){
                        mView!!.showError(e.message.toString())
                        if (showProgress)
                            mView!!.hideProgressDialog()
                    }
                })

        }else{
            if (mView!=null){
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))

            }
        }

    }

    /**
     * Posts one chat message built from the six fields of data, using the chat-specific progress
     * indicator instead of the dialog. The three temp parameters are not used.
     */
    override fun sendMessage(data: MessageModel, temp: String, temp2: String, temp3: String) {
        if ((mView as Context).isConnectedToInternet()){
            var observer:Observable<CommonModelResponse<MessageModel>>?=null
            mView!!.showChatProgress()
            val user=HashMap<String,String>()
            user.put("sender_id", data.sender_id)
            user.put("reciver_id", data.reciver_id)
            user.put("sender_type", data.sender_type)
            user.put("reciver_type", data.reciver_type)
            user.put("message", data.message)
            user.put("message_type", data.message_type)


            observer= LiveStocApp.HPKD!!.sendChatMessage(user)
            observer
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe ({ response ->
                    if (mView!=null) {
                        mView!!.hideChatProgress()
                    }

                    LogPrint().e("sendChatMessage", "" + response)
                    if (response.success) {

                        // Only the first returned message is added, with -1 and an empty string as
                        // the view's extra arguments.
                        mView?.addSentMessage(response.data!![0],-1,"")

                    } else {
                        mView?.showError(response.error)
                    }


                },{ e->
                    e.printStackTrace()
                    if (mView!=null){
                        mView!!.showError(e.message.toString())
                    }
                    mView?.hideChatProgress()
                })


        }else{
            if (mView!=null){
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }

    }

    /**
     * Loads one page of the conversation between sender and receiver, paged by start and limit. A
     * foreground load shows pull-to-refresh, and a background load (for_background true) shows
     * nothing while still hiding the indicators when done.
     */
    override fun getChatList(sender_id: String, reciver_id: String, sender_type: String, reciver_type: String, start: String, limit: Int, for_background: Boolean) {
        if ((mView as Context).isConnectedToInternet()){
            var observer:Observable<CommonModelResponse<MessageModel>>?=null
            if (!for_background)
                 mView!!.showPulltoRefresh()

            val user=HashMap<String,String>()
            user.put("sender_id", sender_id)
            user.put("reciver_id", reciver_id)
            user.put("sender_type", sender_type)
            user.put("reciver_type", reciver_type)
            user.put("start", start)
            // The limit is sent as text, so 10 becomes "10".
            user.put("limit", "" + limit)
            observer=LiveStocApp.HPKD!!.getChat(user)
            observer
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                     ?.subscribe({ response ->
                         if (mView!=null) {
                             mView!!.hideProgressDialog()
                         }
                         mView?.hidePulltoReferesh()

                         LogPrint().e("sendChatMessage", "" + response)
                         if (response.success) {
                             if (!for_background)
                                  // The view gets the message list, the server's count converted
                                  // with toInt, and the background flag so that it can tell a poll
                                  // from a user refresh.
                                  mView?.settingChatList(response.data!!,response!!.count.toInt(),for_background)

                             else
                                 mView?.settingChatList(response.data!!,response!!.count.toInt(),for_background)
                         }

                    },{e->
                         e.printStackTrace()
                         if (mView!=null){
                             mView!!.hideProgressDialog()
                             mView!!.hidePulltoReferesh()
                         }
                    })
    }else{
        // Offline, the method only clears the refresh indicator and makes no request.
        mView!!.hidePulltoReferesh()
        }

    }
    /**
     * Holds the polling subscription from checkLatestMessage, which detachView disposes.
     */
    lateinit var  disposable:Disposable
    /**
     * timer emits once after 10000 ms and completes, and repeat re-subscribes, so ticks come every
     * 10 seconds until disposed. Results are observed on the main thread, so both calls below run
     * there. The caller's types, start, limit and flag are ignored: each tick fetches start "0",
     * limit 10, with sender type "0" and receiver type "1", as a background load.
     */
    override fun checkLatestMessage(sender_id: String, reciver_id: String, sender_type: String, reciver_type: String, start: String, limit: Int, for_background: Boolean) {
        // Polls every 10 seconds for new messages and the chat status
        disposable = Observable.timer(10000, TimeUnit.MILLISECONDS)
            .repeat()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ l ->
                getChatList(sender_id,reciver_id,"0","1","0",10,true)
                // Four arguments select the block-style overload: the receiver is sent as users_id
                // with type "1", and the sender as block_id with type "0".
                getChatStatus(reciver_id, "1", sender_id, "0")
            })
    }

    /**
     * Sends a block-style status change through newChangeChatStatus, keyed by both users and their
     * types. No progress dialog is shown, and offline calls or failures produce no message.
     */
    override fun changeChatStatus(users_id: String, users_type: String, block_id: String, block_type: String) {
        if ((mView as Context).isConnectedToInternet()){
            var observer:Observable<CommonResponse>?=null
            val user=HashMap<String,String>()
            user.put("users_id", users_id)
            user.put("users_type", users_type)
            user.put("block_id", block_id)
            user.put("block_type", block_type)
            observer= LiveStocApp.HPKD!!.newChangeChatStatus(user)
            observer
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe ({ response ->
                    if (mView!=null) {
                        mView!!.hideProgressDialog()
                    }
                    LogPrint().e("changeChatStatus", "" + response)
                    if (response.success) {
                        mView?.chatStatusChanged(response.msg,response.msg,false)
                    }
                }, {e->
                    e.printStackTrace()
                    if (mView!=null){
                        mView!!.hideProgressDialog()
                    }
                })
        }

    }

    /**
     * Reads the block-style status through newGetChatStatus with the same four keys. On success
     * the server message is passed as both message and status with false, the same as the
     * three-argument read.
     */
    override fun getChatStatus(users_id: String, users_type: String, block_id: String, block_type: String) {
        if ((mView as Context).isConnectedToInternet()){
            var observer:Observable<CommonResponse>?=null
            val user=HashMap<String,String>()
            user.put("users_id", users_id)
            user.put("users_type", users_type)
            user.put("block_id", block_id)
            user.put("block_type", block_type)
            observer= LiveStocApp.HPKD!!.newGetChatStatus(user)
            observer
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe ({ response ->
                    if (mView!=null) {
                        mView!!.hideProgressDialog()
                    }
                    LogPrint().e("changeChatStatus", "" + response)
                    if (response.success) {
                        mView?.chatStatusChanged(response.msg,response.msg,false)
                    }
                }, {e->
                    e.printStackTrace()
                    if (mView!=null){
                        mView!!.hideProgressDialog()
                    }
                })

        }
    }
}
