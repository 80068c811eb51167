/*
 * Lists semen entries with success flag, message and error.
 */
package com.it.livestoc.model

import java.util.ArrayList

/**
 * count defaults to the string "0" when not given.
 */
class BookingSemenModel(val success: Boolean,
                        var data: ArrayList<SemenModel>,
                        val msg: String,
                        var count: String = "0",
                        val error: String)
