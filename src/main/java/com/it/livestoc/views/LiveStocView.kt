/*
 * Callbacks for a dashboard screen: categories, expertise sections, dashboard data, state lists,
 * placeholder toggles and navigation to feeds, events, articles, animal detail and links.
 * setCategories and vaccinationDelayed have empty default bodies; every other member must be
 * implemented.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateCodeObject

import java.util.ArrayList

interface LiveStocView : BaseView {
    fun showSnackBarMsg(data: String)
    fun catSelected(catObject: AnimalCategoryListObject)
    fun gotoFeedListing(data: CommonBannerObject)
    fun gotoEventDetail(data: EventObject)
    fun gotoArticleDeatil(data: NewsArticlesObject)
    fun setCategories(data: ArrayList<FarmerProductModel>,show:Boolean){}
    fun setExpertise(data: SectionsResponse)
    /**
     * The category image, name and id come as separate strings next to the dashboard object.
     */
    fun setDashboard(category_image:String,categoryName : String,catId : String,dashBoard: DashBoardDataObject)
    /**
     * Identifies the animal by three strings: category id, listing type and animal id.
     */
    fun openAnimalDetail(categoryID: String,listingType : String,animal_id : String)
    fun openLink(link : String,data:String)
    fun openStateDialog(dataList: ArrayList<StateCodeObject>)
    fun hideShimmer()
    fun showShimmer()
    fun setStateList(dataList: ArrayList<StateCodeObject>)
    fun vaccinationDelayed(data: ArrayList<AnimalListingData>){}

}
