/*
 * Contract for a NotificationView presenter that fetches one user's notifications.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.NotificationView

interface NotificationPresenter<V : NotificationView> : BasePresenter<V> {
    fun  getMyNotification(
        users_id: String,
        showProgress: Boolean
    )
}
