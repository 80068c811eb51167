/*
 * Holds one purchase or payment request record, with its status, amount and date kept as strings.
 */
package com.it.livestoc.model

/**
 * Every parameter defaults to empty, so a no-argument instance is valid.
 */
class PurchaseModel(var id: String = "",var type : String = "",
                         var premium_bull_type : String = "",var payment_type : String = "",
                         var users_id : String = "",var currency : String = "",
                         var request_id : String = "",var request_status : String = "",
                         var status : String = "",var amount : String = "",
                         var user_type : String = "",var date : String = "")
