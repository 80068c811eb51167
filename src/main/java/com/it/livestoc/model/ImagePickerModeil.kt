/*
 * Pairs a picked file with its path; the upload fields in the body are left out of data-class
 * equality.
 */
package com.it.livestoc.model

import android.net.Uri
import java.io.File

data class ImagePickerModeil(var file: File, var path: String) {
    var uniqueId: String = ""
    var link: String = ""
    var uploaded = false
    var uri: Uri? = null
}
