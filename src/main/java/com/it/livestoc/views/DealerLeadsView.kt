/*
 * Callbacks for a dealer's leads screen: the lead list, a wallet-amount check, a balance dialog
 * keyed by lead id, notice that a lead was unlocked, and a lead count that defaults to a no-op.
 */
package com.it.livestoc.views

import com.it.livestoc.model.LeadUserModel
import com.it.livestoc.model.WalletBalanceLeadModel

import java.util.ArrayList

interface DealerLeadsView : BaseView {
    fun settingData(data : ArrayList<LeadUserModel>)
    fun checkWalletAmount(users_id:String,product_type:String,doctor_id:String,type:String,currency:String, user_type:String, request_status:String,rate:String,showProgress:Boolean)
    fun showBalanceDialog(lead_id:String,walletBalanceLeadModel: WalletBalanceLeadModel)
    fun leadUnlocked(lead_id:String,msg:String)
    fun setLeadCount(count:String){}
}
