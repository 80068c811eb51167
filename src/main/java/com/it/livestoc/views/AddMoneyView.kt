/*
 * Wallet callbacks on top of BaseView: the wallet model, its history list and purchase identifiers
 * for a payment order.
 */
package com.it.livestoc.views

import com.it.livestoc.model.WalletHistoryModel
import com.it.livestoc.model.WalletModel
import java.util.ArrayList

interface AddMoneyView : BaseView {
    fun setMoney(wallet: WalletModel)
    fun setWalletHistory(wallet: ArrayList<WalletHistoryModel>)
    fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String)
}
