/*
 * Presenter contract for searching workers by a type and a search string.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter

interface AiWorkerPresenter<V : AiWorkerView> : BasePresenter<V> {
    fun search(type:String,search:String)
    
}
