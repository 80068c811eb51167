/*
 * Contract for a MakeUserPremiumView presenter that requests an activation code and fetches the
 * package list for a user.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.MakeUserPremiumView

interface MakeUserPremiumPresenter<V : MakeUserPremiumView> : BasePresenter<V> {
    fun getActivationCode(users_id: String, type: String, currency: String,
                          amount: String, user_type: String, request_status: String, premium_bull_type: String)
    fun getPackageList(users_id: String, temp: String, temp2: String)
}
