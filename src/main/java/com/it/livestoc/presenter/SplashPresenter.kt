/*
 * Splash contract bound to plain BaseView: timer, login check, category save.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.BaseView

interface SplashPresenter<V : BaseView> : BasePresenter<V> {
    fun timerFunction()
    fun checkLogin()
    fun saveCategories()
}
