/*
 * Waits a fixed splash delay and then tells the view to move on, and separately starts the startup
 * data requests. The timer's subscription is collected in a CompositeDisposable that detachView
 * disposes. Disposing it cancels a pending delay, so gotoNextScreen does not fire after the view
 * leaves.
 */
package com.it.livestoc.PresenterImp

import com.it.livestoc.INTRO
import com.it.livestoc.presenter.SplashPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.views.SplashView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SplashPresenterImp : SplashPresenter<SplashView> {

    var mView: SplashView? = null

    private val disposables = CompositeDisposable()
    override fun timerFunction() {
        getObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Once detachView has disposed the composite, anything added here is disposed
                    // at once, so this instance cannot run the timer again.
                    disposables.addAll(d)
                }

                override fun onNext(value: Long?) {
                }

                override fun onError(e: Throwable) {
                }

                // Observable.timer emits one value after three seconds and then completes;
                // navigation waits for that completion, and an error leads to no navigation.
                override fun onComplete() {
                    if (mView != null)
                        mView!!.gotoNextScreen(0)

                }
            })
    }

    override fun saveCategories() {
        CommonApiHit.getBannerList(INTRO)
        CommonApiHit.getCategoriesList()
        CommonApiHit.getHomeScreenCat("","")
    }

    override fun checkLogin() {
    }

    override fun attachView(view: SplashView) {
        mView = view
    }

    override fun detachView() {
        if (!disposables.isDisposed) disposables.dispose()
        mView = null
    }

    private fun getObservable() = Observable.timer(3, TimeUnit.SECONDS)
}
