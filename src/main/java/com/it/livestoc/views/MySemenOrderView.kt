/*
 * Declares one BaseView callback taking a MySemenOrderModel list with a count.
 */
package com.it.livestoc.views

import com.it.livestoc.model.MySemenOrderModel

import java.util.ArrayList

interface MySemenOrderView:BaseView {
    fun settListData(data: ArrayList<MySemenOrderModel>, count: Int)
}
