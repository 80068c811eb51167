/*
 * V is contravariant, so a BaseView presenter can serve any subtype's view.
 */
package com.it.livestoc.views

interface BasePresenter<in V : BaseView> {
    fun attachView(view: V)
    fun detachView()
}
