/*
 * Declares BaseView callbacks for messages, a ProfileUpdateData result, and an upload result
 * pairing a returned link with the local File and an id.
 */
package com.it.livestoc.views

import com.it.livestoc.model.ProfileUpdateData

import java.io.File

interface ProfileScreenView:BaseView{
    fun showSnackBarMsg(data: String)
    fun photoUpdated(msg: String)
    fun profileUpdated(msg: String)
    fun ImageUploaded(link: String, file: File, id: String)
    fun infoUpdated(data: ProfileUpdateData)
}
