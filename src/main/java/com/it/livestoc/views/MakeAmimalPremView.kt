/*
 * Callbacks for making an animal premium: the premium option list and a purchase id with its order
 * ids.
 */
package com.it.livestoc.views

import com.it.livestoc.model.PremiumBullObject

import java.util.ArrayList

interface MakeAmimalPremView:BaseView {
    fun setPremumData(data : ArrayList<PremiumBullObject>)
    fun getPurchaseId(id:String,orderId:String,razorpayOrderId:String)
}
