/*
 * Callbacks for choosing a lab: the lab list with a maximum distance string, the chosen lab, a
 * button visibility check and placeholder toggles.
 */
package com.it.livestoc.views

import com.it.livestoc.model.LabUserModel

import java.util.ArrayList

interface LabListingView : BaseView {
    fun labSelected(data: LabUserModel)
    fun settingData(data: ArrayList<LabUserModel>,max_distance:String)
    fun checkButtonVisibility()
    fun showShimmer()
    fun hideShimmer()

}
