/*
 * Declares BaseView callbacks for AnimalListingData lists, single items and BreedObject lists,
 * plus messages and shimmer toggles; only nextScreen has a default body.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject

import java.util.ArrayList

interface SelectAnimalView : BaseView {
    fun settListData(data: ArrayList<AnimalListingData>)
    /**
     * Overloads settListData with an added count; neither overload has a body, so an implementer
     * must override both.
     */
    fun settListData(data: ArrayList<AnimalListingData>, count: Int)
    fun openDetail(data: AnimalListingData)
    fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean)
    fun changeButtonText(name: String)
    fun nextScreen(data: AnimalListingData) {}
    fun showSnackBarMsg(data: String)
    fun showShimmer()
    fun hideShimmer()
}
