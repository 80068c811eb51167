/*
 * Callbacks a screen implements to receive uploaded images, job categories with nested
 * sub-categories, cities and the save result. Selection works at two levels, sub-category and
 * sub-sub-category, and each level has its own select and remove callbacks.
 */
package com.it.livestoc.views

import com.it.livestoc.model.CityModel
import com.it.livestoc.model.JobCategory
import com.it.livestoc.model.JobSubCategory
import java.io.File
import java.util.ArrayList

interface AddJobProfileView : BaseView {
    fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean)
    fun settingCategory(cat_data: ArrayList<JobCategory>)
    fun openSubCategory(position: Int, sublist: ArrayList<JobSubCategory>)
    fun selectedCategory(jobCategory: JobCategory)
    fun addSubCategory(id: String, temp: String, position: Int)
    fun openAnother(id: String, dataList: ArrayList<JobSubCategory>)
    fun openDialogToUpdate(level: Int, id: String, sub_sub_id: String)
    fun selectedSubCategory(subcate_data: JobSubCategory)
    fun selectedSubSubCategory(id: String, subcate_data: JobSubCategory)
    fun removeSelectedSubCategory(subcate_data: JobSubCategory)
    /**
     * The subcate_data list defaults to a new empty ArrayList, so callers may pass only the id.
     */
    fun removeSelectedSubSubCategory(id: String, subcate_data: ArrayList<JobSubCategory> = ArrayList())
    fun hideSubCategory()
    fun hideSubCategoryList()
    fun settingCity(showList: Boolean, city_list: ArrayList<CityModel>)
    fun setPreferredLocation(ids: ArrayList<String>, names: ArrayList<String>)
    fun successFun(is_edit: Boolean, msg: String)
}
