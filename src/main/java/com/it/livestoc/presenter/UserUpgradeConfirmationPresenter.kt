/*
 * Presenter contract for a UserUpgradeConfirmationView with two calls: price calculation, and a
 * premium upgrade carrying purchase, package, payment and balance details.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.UserUpgradeConfirmationView

interface UserUpgradeConfirmationPresenter<V : UserUpgradeConfirmationView> :

    BasePresenter<V> {

    /**
     * Balance use is passed as promo_balance plus separate livestoc and real consumption values.
     */
    fun upgradeToPremium(

        purchase_id: String,

        package_id: String,

        payment_type: String,

        package_price: String,

        admin_id: String,

        promo_balance: String,

        users_id: String,

        user_type: String,

        livestoc_balence_consume: String,

        real_balance_consume: String)

    /**
     * Every argument is required; an unset value is passed empty.
     */
    fun priceCalculation(

        type: String,

        users_id: String,

        request_status: String,

        currency: String,

        total_price: String,

        admin_id: String
    )
}
