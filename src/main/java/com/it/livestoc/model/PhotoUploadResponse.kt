/*
 * Carries a photo upload result: a success flag, the returned strings and an error message.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class PhotoUploadResponse(val success: Boolean, val data: ArrayList<String>, val error: String)
