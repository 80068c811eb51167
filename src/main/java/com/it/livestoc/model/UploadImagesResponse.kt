/*
 * Carries a success flag plus lists of data strings and error strings.
 */
package com.it.livestoc.model

class UploadImagesResponse(val success: Boolean, val data: ArrayList<String>, val error: List<String>)
