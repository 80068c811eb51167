/*
 * Callbacks a screen implements, on top of BaseView, for bull lists, categories, breeds, uploads,
 * deletes and purchase ids; every member is abstract, so an implementer must define each one.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.BullObject
import java.io.File
import java.util.ArrayList

interface AddBullView : BaseView {
    fun showSnackBarMsg(data: String)
    fun showShimmer()
    fun hideShimmer()
    fun successfullyRegister(data: String)
    /**
     * Overload of successfullyRegister that also carries a bull_id.
     */
    fun successfullyRegister(data: String, bull_id: String)
    fun settListData(data: ArrayList<BullObject>)
    fun deleteSuccess(id: String, status: String, pos: Int, msg: String)
    fun delete(id: String, status: String, pos: Int, msg: String)
    fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String )
    fun setCategoryList(data: ArrayList<AnimalCategoryListObject>, showDialog: Boolean)
    fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean)
    fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean)
}
