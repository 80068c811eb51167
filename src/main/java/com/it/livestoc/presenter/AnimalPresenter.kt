/*
 * Presenter contract for posting an animal: uploading an image or video file under a unique id,
 * then adding it or listing it for sale from a PostAnimal.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.PostAnimal
import com.it.livestoc.views.AddAnimalView
import com.it.livestoc.views.BasePresenter
import java.io.File

interface AnimalPresenter<V : AddAnimalView> : BasePresenter<V> {
    fun uploadImage(file: File, uniqueId: String, showProgress: Boolean, isVideo: Boolean)
    fun AddAnimal(postAnimal: PostAnimal, showProgress: Boolean)
    fun sellAnimal(postAnimal: PostAnimal, showProgress: Boolean)
}
