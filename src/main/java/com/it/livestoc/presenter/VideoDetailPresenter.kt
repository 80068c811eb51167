/*
 * Declares no members beyond BasePresenter for a VideoDetailView.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.VideoDetailView

interface VideoDetailPresenter<V : VideoDetailView> : BasePresenter<V> {
}
