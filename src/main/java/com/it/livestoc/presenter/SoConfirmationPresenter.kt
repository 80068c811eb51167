/*
 * Presenter contract for a SoConfirmationView: AI price calculation in two overloads, activation
 * code lookup, order validation, and two ways to send an AI request, COD or wallet. The COD call
 * takes a whole AIRequestSendModel. The wallet call instead splits the amount into livestoc and
 * real balance consumption and adds log_id and order_type.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.SoConfirmationView

interface SoConfirmationPresenter<V : SoConfirmationView> :
    BasePresenter<V> {

    abstract fun aiPriceCalculation(

        bull_id: String,

        users_id: String,

        request_status: String,

        currency: String
    )

    abstract fun getActivationCode(

        users_id: String,

        type: String,

        currency: String,

        amount: String,

        user_type: String,

        request_status: String,

        premium_bull_type: String
    )

    /**
     * Extends the four-argument overload with doctor_id and order_type.
     */
    abstract fun aiPriceCalculation(
        bull_id: String,
        users_id: String,
        request_status: String,
        currency: String,
        doctor_id: String,
        order_type: String
    )

    /**
     * Takes dist_id, a location and straw, all as Strings, with no progress flag.
     */
    abstract fun validateOrder(

        dist_id: String,

        latitude: String,

        longitude: String,

        straw: String
    )

    /**
     * COD variant of the AI request.
     */
    abstract fun sendAIrequestCOD(

        vt_id: String,

        bull_id: String,

        users_id: String,

        address: String,

        latitude: String,

        langitude: String,

        amount: String,

        all_vt: String,

        animal_id: String,

        order_id: String,

        aiModel: AIRequestSendModel
    )

    /**
     * Shares its first ten parameters with sendAIrequestCOD, then replaces the model with log_id,
     * the two balance amounts and order_type.
     */
    abstract fun sendAIrequestwallet(

        vt_id: String,

        bull_id: String,

        users_id: String,

        address: String,

        latitude: String,

        langitude: String,

        amount: String,

        all_vt: String,

        animal_id: String,

        order_id: String,

        log_id: String,

        livestoc_balence_consume: String,

        real_balance_consume: String,

        order_type: String
    )
}
