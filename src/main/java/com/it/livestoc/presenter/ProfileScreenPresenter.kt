/*
 * Contract for a ProfileScreenView presenter that updates the profile photo and the profile
 * fields, and uploads an image tagged with a unique id.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.ProfileScreenView
import java.io.File

interface ProfileScreenPresenter<V : ProfileScreenView> : BasePresenter<V> {
    fun updatePhoto(users_id: String, image: File, showProgress: Boolean)
    fun updateProfile(
        users_id: String,
        mobile_code: String,
        mobile: String,
        email: String,
        full_name: String,
        interest: String,
        showProgress: Boolean
    )
    fun uploadImage(file: File, uniqueId: String, showProgress: Boolean)
}
