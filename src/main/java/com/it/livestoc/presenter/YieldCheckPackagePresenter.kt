/*
 * Presenter contract for yield checker packages: package list, request submission as a string map,
 * per-count price calculation, and activation codes.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.YieldCheckPackageView

import java.util.HashMap

interface YieldCheckPackagePresenter<V : YieldCheckPackageView> : BasePresenter<V> {
    fun getPackageList(
        users_id: String,
        temp: String,
        temp2: String
    )

    /**
     * Form fields arrive as a HashMap of strings.
     */
    fun submitYieldCheckerRequest(post: HashMap<String, String>)

    fun priceCalculationForYieldChecker(user_id: String, count: String, temp: String)

    fun getActivationCode(
        users_id: String,
        type: String,
        currency: String,
        amount: String,
        user_type: String,
        request_status: String,
        premium_bull_type: String
    )
}
