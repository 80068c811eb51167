/*
 * Contract for a MakeAmimalPremView presenter that requests an activation code and fetches the
 * premium price, which takes no arguments.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.MakeAmimalPremView

interface MakeAmimalPremPresenter<V : MakeAmimalPremView> : BasePresenter<V> {
    fun getActivationCode(users_id: String, type: String, currency: String,
                          amount: String, user_type: String, request_status: String, premium_bull_type: String)
    fun getPremiumPrice()
}
