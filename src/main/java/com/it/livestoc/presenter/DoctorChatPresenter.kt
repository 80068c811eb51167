/*
 * Contract for a DoctorChatView presenter: sending messages, paging chat history, photo upload,
 * checking the latest message, and reading or changing chat status.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.MessageModel
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.DoctorChatView
import java.io.File

interface DoctorChatPresenter<V : DoctorChatView> : BasePresenter<V> {
    abstract fun sendMessage(data: MessageModel, temp: String, temp2: String, temp3: String)
    /**
     * start is a String while limit is an Int, and checkLatestMessage takes the identical
     * parameter list.
     */
    abstract fun getChatList(
        sender_id: String,
        reciver_id: String,
        sender_type: String,
        reciver_type: String,
        start: String,
        limit: Int,
        for_background: Boolean
    )

    abstract fun updatePhoto(path: String, image: File, showProgress: Boolean)
    abstract fun checkLatestMessage(
        sender_id: String,
        reciver_id: String,
        sender_type: String,
        reciver_type: String,
        start: String,
        limit: Int,
        for_background: Boolean
    )
    /**
     * Overloaded by arity. Three Strings select this users_id/doctor_id/status form, and four
     * select the block_id/block_type form below. changeChatStatus is overloaded the same way.
     */
    abstract fun getChatStatus(
        users_id: String,
        doctor_id: String,
        status: String
    )
    abstract fun getChatStatus(
        users_id: String,
        users_type: String,
        block_id: String,
        block_type: String
    )
    abstract fun changeChatStatus(
        users_id: String,
        doctor_id: String,
        status: String
    )
    abstract fun changeChatStatus(
        users_id: String,
        users_type: String,
        block_id: String,
        block_type: String
    )
}
