/*
 * Contract for a MyRequestView presenter with two request fetches, general and AI, that share one
 * parameter list.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.MyRequestView

interface MyRequestPresenter<V : MyRequestView> : BasePresenter<V> {
    fun getRequest(users_id: String, type: String, temp: String, showProgress: Boolean)
    fun getAIRequest(users_id: String, type: String, temp: String, showProgress: Boolean)
}
