package com.it.livestoc.model

/**
 * A label/value row of dam data. Built with DamsObject(label, value) or with the named
 * arguments key/keyValue, and read back as name/value.
 */
class DamsObject(key: String, keyValue: String?) {
    val name: String = key
    val value: String? = keyValue
}
