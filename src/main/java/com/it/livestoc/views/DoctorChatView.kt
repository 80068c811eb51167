/*
 * Callbacks for a doctor chat: message lists with a total count and background flag, a sent
 * message placed at a position, refresh and progress toggles, status changes, and finished image
 * or video uploads.
 */
package com.it.livestoc.views

import com.it.livestoc.model.MessageModel

import java.io.File
import java.util.ArrayList

interface DoctorChatView : BaseView {
    fun showSnackBarMsg(data: String)
    fun chatStatusChanged(msg: String, status: String,showMsg:Boolean)
    fun settingChatList(data: ArrayList<MessageModel>, total_count: Int, for_background: Boolean)
    fun addSentMessage(data: MessageModel, position: Int, temp: String)
    fun hidePulltoReferesh()
    fun showPulltoRefresh()
    fun showChatProgress()
    fun hideChatProgress()
    fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean)

}
