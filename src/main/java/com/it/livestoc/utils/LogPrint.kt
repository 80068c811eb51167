package com.it.livestoc.utils

import android.util.Log

/**
 * Thin wrapper over android.util.Log, so every log line of the app goes through one place.
 */
class LogPrint {

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
