/*
 * Callbacks for a company listing: calling a phone number, opening a company's product images and
 * receiving the list with its type.
 */
package com.it.livestoc.views

import com.it.livestoc.model.CompanyListingObejct

import java.util.ArrayList

interface CompanyListingView : BaseView {
    fun call(phone : String)
    fun openProductImages(detail : CompanyListingObejct)
    fun settingList(mType : String,company_listing : ArrayList<CompanyListingObejct>)
}
