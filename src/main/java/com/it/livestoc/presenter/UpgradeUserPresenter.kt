/*
 * Presenter contract for an UpgradeUserView covering state and district lookup, price calculation
 * in two overloads, package points, lead packages and their purchase, a free breeder call and
 * activation codes. Only getLeadsPriceList has a body, so an implementation must supply every
 * other method.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.UpgradeUserData
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.UpgradeUserView

interface UpgradeUserPresenter<V : UpgradeUserView> :

    BasePresenter<V> {

    abstract fun fetchState(country_id: String, showProgress: Boolean)

    abstract fun getDistrictList(

        id: String,

        showProgress: Boolean,

        showDialog: Boolean
    )

    abstract fun priceCalculation(

        type: String,

        users_id: String,

        request_status: String,

        currency: String
    )

    /**
     * Adds total_price and qty to the four-argument overload.
     */
    abstract fun priceCalculation(
        type: String,
        users_id: String,
        request_status: String,
        currency: String,
        total_price: String,
        qty: String
    )

    /**
     * id is an Int here, while the other ids in this contract are Strings.
     */
    abstract fun getPackagePoints(

        id: Int,

        showProgress: Boolean,

        showDialog: Boolean
    )

    /**
     * Has an empty default body, so calling it does nothing unless an implementation overrides it.
     */
    fun getLeadsPriceList(type: String, lang: String) {

    }

    abstract fun checkAvailableLeads(

        users_id: String
    )

    /**
     * Balance use is split into livestoc and real parts, both passed as Strings.
     */
    abstract fun buyLeadPackage(

        users_id: String,

        id: String,

        qty: String,

        user_type: String,

        type: String,

        admin_id: String,

        purchase_id: String,

        livestoc_balence_consume: String,

        real_balance_consume: String
    )

    abstract fun freeBreeder(upgradeUserData: UpgradeUserData)

    /**
     * Takes user_type, request_status and premium_bull_type as well.
     */
    abstract fun getActivationCode(
        users_id: String,
        type: String,
        currency: String,
        amount: String,
        user_type: String,
        request_status: String,
        premium_bull_type: String
    )


}
