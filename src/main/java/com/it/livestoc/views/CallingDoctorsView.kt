/*
 * Callbacks for a screen listing doctors to call: expertise sections, languages, a doctor list
 * with its total count, a chosen specialisation id and a call confirmation message.
 */
package com.it.livestoc.views

import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.SectionsResponse

import java.util.ArrayList

interface CallingDoctorsView : BaseView {
    fun showSnackBarMsg(data: String)
    fun setExpertise(data: SectionsResponse)
    fun setListing(data: ArrayList<CallingDocModel>,total_count:Int)
    fun setLanguage(data: ArrayList<LanguageModel>)
    fun docTypeSelected(speci_id: String)
    fun showCallConfirmation(msg:String)

}
