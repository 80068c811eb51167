/*
 * Presenter contract with one call that fetches info screens by banners_type.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.TutorialView

interface TutoroialPresenter<V : TutorialView> : BasePresenter<V> {
    fun getInfoScreen(banners_type: String)
}
