/*
 * Contract for a DealerLeadsView presenter: fetch leads, check the available leads, consume one
 * lead and check the wallet amount.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.DealerLeadsView

interface DealerLeadsPresenter<V : DealerLeadsView> : BasePresenter<V> {
    /**
     * Has no showProgress flag.
     */
    abstract fun getLeads(users_id: String,
                          is_premium: String,
                          temp: String

    )


    abstract fun consumeLead(
        users_id: String,
        product_type: String,
        log_id: String,
        lead_id: String,
        type: String,
        showProgress: Boolean
    )
    abstract fun checkAvailableLeads(users_id:String)
    /**
     * Differs from the doctor presenters' checkWalletAmount by taking rate and qty in place of a
     * phone number.
     */
    abstract fun checkWalletAmount(

        users_id: String,
        product_type: String,
        doctor_id: String,
        type: String,
        currency: String,
        user_type: String,
        request_status: String,
        rate: String,
        qty: String,
        showProgress: Boolean
    )
}
