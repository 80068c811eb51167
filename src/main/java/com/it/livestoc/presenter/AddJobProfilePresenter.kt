/*
 * Presenter contract for the job-profile screen: loading a profile, category and city lookups,
 * searching resumes by category and location, and uploading a photo.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.AddJobProfileView
import com.it.livestoc.views.BasePresenter
import java.io.File

interface AddJobProfilePresenter<V : AddJobProfileView> : BasePresenter<V> {

    fun getJobProfile(doc_id: String, temp: String, showProgress: Boolean)

    /**
     * The interface gives temp and temp2 no meaning; they are passed through as given.
     */
    fun getCategories(temp: String, temp2: String, showProgress: Boolean)

    fun getCities(temp: String, temp2: String, showList: Boolean, showProgress: Boolean)

    fun searchResume(category: String, sub_category: String, prefered_location: String, showProgress: Boolean)

    fun updatePhoto(path: String, image: File, showProgress: Boolean)
}
