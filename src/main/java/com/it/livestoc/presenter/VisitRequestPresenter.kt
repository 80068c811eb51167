/*
 * Presenter contract for a VisitRequestView with one parameterless call, getExpertSections.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.VisitRequestView

interface VisitRequestPresenter<V : VisitRequestView> :

    BasePresenter<V> {

    fun getExpertSections()



}
