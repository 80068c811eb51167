/*
 * Wraps a notifications reply: success flag, notification list and error messages.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class NotificationsResponse(
    val success: Boolean,
    val data: ArrayList<NotificationMainObject>,
    val error: List<String>
)
