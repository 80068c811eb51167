/*
 * Callbacks for choosing a breed: placeholder toggling, the breed list with a showDialog flag, the
 * chosen breed and messages.
 */
package com.it.livestoc.views

import com.it.livestoc.model.BreedObject

import java.util.ArrayList

interface ChooseBreedView : BaseView {
    fun showShimmer()
    fun hideShimmer()
    fun setBreedList(data: ArrayList<BreedObject>,showDialog:Boolean)
    fun selectedCategory(breedObject: BreedObject)
    fun showSnackBarMsg(data: String)
}
