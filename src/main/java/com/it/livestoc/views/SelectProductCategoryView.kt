/*
 * Declares BaseView callbacks for category lists, IdName selections at a position and level,
 * product lists with a count, price edits and updates, and file or video uploads. Every member
 * except showSnackBarMsg has an empty default body. An implementer therefore has to override only
 * showSnackBarMsg plus whichever others it uses, and the rest do nothing when called.
 */
package com.it.livestoc.views

import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.IdName
import com.it.livestoc.model.ProductListData

import java.io.File
import java.util.ArrayList

interface SelectProductCategoryView : BaseView {
    fun setCategories(data: ArrayList<FarmerProductModel>, show: Boolean) {
    }

    fun categorySelected(mValue: IdName, position: Int, level: Int) {
    }

    fun subcategory_category_selected(mValue: IdName, position: Int, level: Int) {
    }

    fun showProducts(dataList: ArrayList<ProductListData>, count: Int) {}

    /**
     * temp is typed Any, so an implementer must cast it before using it.
     */
    fun productAdded(msg: String, temp: Any) {}
    fun openDialogToUpdate(product_id: String, id: String, position: Int, unit_id: String) {}
    fun updatedPrice(product_id: String, id: String, position: Int, unit_id: String, msg: String) {}
    fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {}
    fun editPrice(data: IdName, position: Int) {}
    fun gotoProductDetail(data: ProductListData) {}
    fun isLoading(value: Boolean) {}
    fun showSnackBarMsg(data: String)
}
