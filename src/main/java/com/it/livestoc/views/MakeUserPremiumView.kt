/*
 * Callbacks for user premium packages: the list with a count, a chosen package with its position,
 * and a purchase id with order ids.
 */
package com.it.livestoc.views

import com.it.livestoc.model.UserPackageModel

import java.util.ArrayList

interface MakeUserPremiumView:BaseView {
    fun settingList(data: ArrayList<UserPackageModel>,count:Int)
    fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String)
    fun packageSelected(data: UserPackageModel, position: Int)

}
