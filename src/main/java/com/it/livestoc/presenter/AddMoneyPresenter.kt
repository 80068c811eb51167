/*
 * Wallet presenter contract covering history, balance and an activation-code request. It is bound
 * only to BaseView, so any view type can attach.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.BaseView

interface AddMoneyPresenter<V : BaseView> : BasePresenter<V> {
    fun getWalletHistory(users_id: String, type: String, showProgress: Boolean, showError: Boolean)
    /**
     * Takes the same parameters as AddBullPresenter.getActivationCode.
     */
    fun getActivationCode(users_id: String, type: String, currency: String, amount: String, user_type: String, request_status: String, premium_bull_type: String)
    fun getBalance(users_id: String, showProgress: Boolean, showError: Boolean)
}
