/*
 * Callbacks for picking an animal category and then a breed: each list arrives with a showDialog
 * flag, and the picked category or breed comes back through its own callback.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedObject

import java.util.ArrayList

interface CategorySelectView : BaseView {
    fun settingCategory(
        categoryList: ArrayList<AnimalCategoryListObject>, showDialog: Boolean

    )

    fun showSnackBarMsg(data: String)
    fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean)
    fun categorySelected(categoryObject: AnimalCategoryListObject)
    fun selectedBreed(breedObject: BreedObject)
    fun showShimmer()
    fun hideShimmer()

}
