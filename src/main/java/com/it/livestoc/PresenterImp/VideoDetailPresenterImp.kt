/*
 * Holds a reference to its view between attachView and detachView and has no other behaviour;
 * detaching clears the reference to null.
 */
package com.it.livestoc.PresenterImp

import com.it.livestoc.presenter.VideoDetailPresenter
import com.it.livestoc.views.VideoDetailView

class VideoDetailPresenterImp : VideoDetailPresenter<VideoDetailView> {
    var mView: VideoDetailView? = null
    override fun attachView(view: VideoDetailView) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }
}
