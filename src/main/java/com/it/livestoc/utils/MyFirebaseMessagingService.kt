/*
 * Extends FirebaseMessagingService without overriding anything, so only the inherited behaviour
 * runs.
 */
package com.it.livestoc.utils

import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseMessagingService : FirebaseMessagingService() {
}
