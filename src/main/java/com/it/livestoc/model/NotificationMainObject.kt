package com.it.livestoc.model

/**
 * One notification. The defaults give Gson a no-arg constructor.
 */
data class NotificationMainObject(
    var title: String = "",
    var description: String = "",
    var dateAdded: String = ""
)
