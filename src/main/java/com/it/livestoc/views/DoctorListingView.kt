/*
 * Callbacks for a doctor listing screen: state lists, doctor lists, request and visit dialogs,
 * wallet balance dialogs, lead generation, calls and chat. Several members have empty default
 * bodies, so an implementer overrides only the ones its screen uses.
 */
package com.it.livestoc.views

import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.DocDetailObject
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.model.WalletBalanceLeadModel

import java.util.ArrayList

interface DoctorListingView : BaseView {
    fun showSnackBarMsg(data: String)
    fun settingStateData(data: ArrayList<StateDataModel>, showDialog: Boolean)
    /**
     * Unlike settingNonPremData, this list comes with a total count.
     */
    fun settingData(data: ArrayList<DocDetailObject>, total_count: Int)
    fun settingNonPremData(data : ArrayList<DocDetailObject>)
    fun noPremDataFound(error:String)
    fun showRequestDialog(doctor_id: String, purpose: String,  type: String)
    fun sendRequestForVisit(data: DocDetailObject)
    fun visitRequestSent(msg: String)
    fun openChat(detail: DocDetailObject, position: Int){}
    fun openDetail(detail: DocDetailObject)
    fun showCallConfirmation(msg:String)
    fun makeCall(detail: DocDetailObject, position: Int){}
    fun showShimmer()
    fun hideShimmer()
    fun sendVaccinationRequest(data: DocDetailObject){}
    fun showVisitBalanceDialog(walletBalanceLeadModel: WalletBalanceLeadModel)
    fun generateLead(users_id: String,doc_id:String,perposs:String,type:String,showProgress:Boolean)
    /**
     * Every parameter except position is nullable, so an override must cope with a null detail,
     * wallet check response or balance.
     */
    fun silentCallSuccess(detail: DocDetailObject?, position: Int, checkWalletResponse: CheckWalletResponse?, walletBalance: ConsumeWalletModel?){}

}
