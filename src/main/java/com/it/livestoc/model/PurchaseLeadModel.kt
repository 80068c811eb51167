/*
 * Holds a lead package's id, quantity, prices and name as strings defaulting to empty.
 */
package com.it.livestoc.model

data class PurchaseLeadModel(
    var id: String = "",
    var lead_qty : String = "",
    var price: String = "",
    var offre_price : String = "",
    var retailer_price : String = "",
    var name :String = "",)
