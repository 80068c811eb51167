/*
 * Callbacks a screen implements, on top of BaseView, to receive image upload and animal posting
 * results.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AddAnimalResData
import java.io.File

interface AddAnimalView : BaseView {
    fun showSnackBarMsg(data: String)
    fun addImage(pos: Int)
    fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean)
    fun animalPosted(data : AddAnimalResData)
    fun animalPosted(msg : String)
}
