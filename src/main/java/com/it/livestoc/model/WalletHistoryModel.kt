/*
 * Holds six string fields, each defaulting to empty, as one record.
 */
package com.it.livestoc.model

data class WalletHistoryModel(

    var type: String="",
    var amount: String="",
    var status: String="",
    var method: String="",
    var purpose: String="",
    var date: String = "",


    )
