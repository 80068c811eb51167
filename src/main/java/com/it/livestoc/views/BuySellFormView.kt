/*
 * Callbacks for a buy or sell form that picks categories and breeds, passing a position and count
 * with each list or picker call.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedObject

import java.util.ArrayList

interface BuySellFormView : BaseView {
    fun showSnackBarMsg(data: String)
    /**
     * formSubmitted, openBreed and openCategory have empty default bodies, so implementers may
     * skip them.
     */
    fun formSubmitted(msg:String){}
    fun setBreedList(data: ArrayList<BreedObject>,showDialog:Boolean,position:Int,count:Int)
    fun openBreed(type:Int,position:Int,count:Int){}
    fun settingCategory(categoryList: ArrayList<AnimalCategoryListObject>, showDialog:Boolean,position:Int,count:Int)
    fun openCategory(type:Int,position:Int,count:Int){}
}
