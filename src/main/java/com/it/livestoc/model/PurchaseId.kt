/*
 * Holds three mutable string identifiers for a purchase, each empty unless given to the
 * constructor.
 */
package com.it.livestoc.model

class PurchaseId{
    var purchase_id : String
    var order_id : String
    var razorpayOrderId : String
    constructor(purchase_id: String = "", order_id : String = "", razorpayOrderId : String ="") {
        this.purchase_id = purchase_id
        this.order_id =order_id
        this.razorpayOrderId = razorpayOrderId
    }
}
