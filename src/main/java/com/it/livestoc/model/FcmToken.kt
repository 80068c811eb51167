/*
 * Wraps one device token string in an immutable data class.
 */
package com.it.livestoc.model

data class FcmToken(
    val deviceToken: String
)
