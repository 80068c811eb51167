/*
 * Generic presenter base class that keeps a nullable reference to its view, bounded to BaseView
 * subtypes.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.BaseView

open class BasePresenterImp<V:BaseView> : BasePresenter<V> {
    protected var mView: V? = null
    override fun attachView(view: V) {
        TODO("not implemented")
    }

    override fun detachView() {
        TODO("not implemented")
    }
}
