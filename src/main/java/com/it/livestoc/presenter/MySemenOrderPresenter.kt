/*
 * Contract for a MySemenOrderView presenter that fetches a user's semen orders.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.MySemenOrderView

public interface MySemenOrderPresenter<V:MySemenOrderView> : BasePresenter<V> {
    abstract public fun getMySemenOrder(users_id: String, showProgress: Boolean)
}
