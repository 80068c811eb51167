/*
 * Presenter that turns view requests into network calls for news articles, article detail, events,
 * event detail and event like/dislike, and pushes the results back to the attached view. Every
 * fetch method follows the same path: check connectivity, optionally show a progress dialog, build
 * a query map from the non-empty arguments, subscribe to a LiveStocApp networking call on the IO
 * scheduler, and handle the result on the main thread. The only shared state is mView. It must be
 * attached before any fetch and is cleared on detach, so results that arrive later are dropped.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.model.ArticlesResponse
import com.it.livestoc.model.EventResponse
import com.it.livestoc.presenter.NewsArticlePresenter
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.NewsArticleView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * Implements NewsArticlePresenter for a NewsArticleView; the view is also cast to Context, so the
 * attached view must be a Context such as an Activity.
 */
class NewsArticlePresenterImp : NewsArticlePresenter<NewsArticleView> {
    /**
     * Set by attachView and nulled by detachView; each callback re-checks it, so a response
     * arriving after detach touches nothing.
     */
    var mView: NewsArticleView? = null
    /**
     * Must be called before any fetch method, because each one casts mView to Context straight
     * away and that cast throws when mView is null.
     */
    override fun attachView(view: NewsArticleView) {
        mView = view
    }

    /**
     * After this, pending subscriptions still complete, but their callbacks find mView null and
     * skip all view updates.
     */
    override fun detachView() {
        mView = null
    }

    /**
     * Loads the article list for a category. Only category_id goes into the request; a response
     * with success false shows the first entry of its error list.
     */
    override fun fetchNewsArticles(category_id: String, optional: String, limit: Int, page: Int, showLoader:Boolean) {

        // The connectivity check needs a Context, which here is the view itself.
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader) {
            mView!!.showProgressDialog()
            }

            val map = HashMap<String, String>()

            // Empty arguments are left out of the map rather than sent as blank values; an empty
            // category_id gives an empty map.
            if (!isStringEmpty(category_id)) {
                map.put("category_id", category_id)
            }

            // The request runs on the IO scheduler, and its results are delivered on the Android
            // main thread, so the view methods below run on the UI thread.
            LiveStocApp.getNetworkinig()!!.getNewsArticles(
                map
            )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { articlesResponse: ArticlesResponse ->
                        if (mView != null) {
                            // The dialog is hidden here only if this call showed it, but the
                            // shimmer is always hidden.
                            if (showLoader) {
                            mView!!.hideProgressDialog()
                            }
                            mView!!.hideShimmer()
                            LogPrint().e("state", articlesResponse.toString() + "")
                            Log.e("jsonObject", Gson().toJson(articlesResponse) + "")
                            // When success is true, data is passed on as is, even if it is null or
                            // empty.
                            if (articlesResponse.success) {
                                mView!!.settListData(articlesResponse.data)
                            }else{
                                mView!!.showError(articlesResponse.error.get(0)as String?)

                            }

                        }
                    }
                ) { e: Throwable ->
                    e.printStackTrace()
                    // The error path hides the progress dialog whether or not showLoader was set,
                    // then shows the throwable's localized message.
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }
                }
        } else {
            // When offline, no request is made; the shimmer is hidden and the check_your_network
            // string is shown.
            if (mView != null) {
                mView?.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Loads one article through the same getNewsArticles call as the list, using the first element
     * of the returned data as the detail.
     */
    override fun fetchNewsArticlesDetail(
        category_id: String,
        article_id: String,
        users_id: String,
        limit: Int,
        page: Int,
        showLoader: Boolean
    ) {

        if (isConnectedToInternet(mView as Context)) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }

            val map = HashMap<String, String>()

            // With category_id "3", article_id "" and users_id "7", the map becomes
            // {category_id=3, users_id=7}.
            if (!isStringEmpty(category_id)) {
                map.put("category_id", category_id)
            }
            if (!isStringEmpty(article_id)) {
                map.put("article_id", article_id)
            }
            if (!isStringEmpty(users_id)) {
                map.put("users_id", users_id)
            }

            // Same endpoint as fetchNewsArticles; only the extra keys in the map set this request
            // apart.
            LiveStocApp.getNetworkinig()!!.getNewsArticles(
                map
            )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { articlesResponse: ArticlesResponse ->
                        if (mView != null) {
                            if (showLoader) {
                                mView!!.hideProgressDialog()
                            }
                            mView!!.hideShimmer()
                            LogPrint().e("state", articlesResponse.toString() + "")
                            Log.e("jsonObject", Gson().toJson(articlesResponse) + "")
                            // settingArticleDetail is called only when success is true and data
                            // has at least one element; otherwise the view gets no data and no
                            // error message.
                            if (articlesResponse.success&&articlesResponse!!.data!=null&&articlesResponse!!.data!!.size>0) {
                                mView!!.settingArticleDetail(articlesResponse.data!!.get(0))

                            }
                        }
                    }
                ) { e: Throwable ->
                    e.printStackTrace()
                    // Failures only clear the loading indicators here; no error text is shown.
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                    }
                }
        } else {
            // Offline handling here only hides the shimmer, with no network message.
            if (mView != null) {
                mView?.hideShimmer()
            }
        }

    }

    /**
     * Loads one event through getArticleDetail, which returns an EventResponse, and hands the
     * first element of data to settingDetail.
     */
    override fun fetchEventDeatail(category_id: String, event_id: String, users_id: String, limit: Int, page: Int, showLoader: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }

            val map = HashMap<String, String>()

            if (!isStringEmpty(category_id)) {
                map.put("category_id", category_id)
            }
            if (!isStringEmpty(event_id)) {
                map.put("event_id", event_id)
            }
            if (!isStringEmpty(users_id)) {
                map.put("users_id", users_id)
            }

            // The result type is EventResponse, and the handling below matches
            // fetchNewsArticlesDetail.
            LiveStocApp.getNetworkinig()!!.getArticleDetail(
                map
            )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { articlesResponse: EventResponse ->
                        if (mView != null) {
                            if (showLoader) {
                                mView!!.hideProgressDialog()
                            }
                            mView!!.hideShimmer()
                            LogPrint().e("state", articlesResponse.toString() + "")
                            Log.e("jsonObject", Gson().toJson(articlesResponse) + "")
                            // With success true but an empty data list, the view only has its
                            // loaders hidden.
                            if (articlesResponse.success&&articlesResponse!!.data!=null&&articlesResponse!!.data!!.size>0) {
                                mView!!.settingDetail(articlesResponse.data!!.get(0))

                            }
                        }
                    }
                ) { e: Throwable ->
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                    }
                }
        } else {
            if (mView != null) {
                mView?.hideShimmer()
            }
        }
    }

    /**
     * Loads the event list for a category and user through the same getArticleDetail call as
     * fetchEventDeatail, without an event_id.
     */
    override fun fetchEvents(category_id: String, users_id: String, limit: Int, page: Int, showLoader: Boolean) {
        if (isConnectedToInternet(mView as Context)) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }

            val map = HashMap<String, String>()

            if (!isStringEmpty(category_id)) {
                map.put("category_id", category_id)
            }
            if (!isStringEmpty(users_id)) {
                map.put("users_id", users_id)
            }

            LiveStocApp.getNetworkinig()!!.getArticleDetail(
                map
            )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { articlesResponse: EventResponse ->
                        if (mView != null) {
                            if (showLoader) {
                                mView!!.hideProgressDialog()
                            }
                            mView!!.hideShimmer()
                            LogPrint().e("state", articlesResponse.toString() + "")
                            Log.e("jsonObject", Gson().toJson(articlesResponse) + "")
                            // On success the list is passed to settEventListData only if it is
                            // non-null and non-empty; on failure the first error entry is shown.
                            if (articlesResponse.success) {
                                if (articlesResponse!!.data!=null&&articlesResponse!!.data!!.size>0) {

                                mView!!.settEventListData(
                                    articlesResponse.data
                                )
                                }

                            }else{
                                mView!!.showError(articlesResponse.error.get(0)as String?)
                            }

                        }
                    }
                ) { e: Throwable ->
                    e.printStackTrace()
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }
                }
        } else {
            if (mView != null) {
                mView?.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

    /**
     * Sends a like/dislike change for an event. Each of the five string arguments becomes a map
     * key of the same name, but only if it is non-empty.
     */
    override fun makeLikeDislikeEvent(event_id: String, users_id: String, event_status: String, isactivated:String,type:String, showLoader: Boolean)
    {

        if (isConnectedToInternet(mView as Context)) {
            if (showLoader) {
                mView!!.showProgressDialog()
            }

            val map = HashMap<String, String>()

            if (!isStringEmpty(event_id)) {
                map.put("event_id", event_id)
            }
            if (!isStringEmpty(users_id)) {
                map.put("users_id", users_id)
            }
            if (!isStringEmpty(event_status)) {
                map.put("event_status", event_status)
            }
            if (!isStringEmpty(type)) {
                map.put("type", type)
            }
            if (!isStringEmpty(isactivated)) {
                map.put("isactivated", isactivated)
            }

            // Uses eventLikeDislike; the response is read only for its success flag and error
            // list.
            LiveStocApp.getNetworkinig()!!.eventLikeDislike(
                map
            )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { articlesResponse: EventResponse ->
                        if (mView != null) {
                            if (showLoader) {
                                mView!!.hideProgressDialog()
                            }
                            mView!!.hideShimmer()
                            LogPrint().e("state", articlesResponse.toString() + "")
                            Log.e("jsonObject", Gson().toJson(articlesResponse) + "")
                            if (articlesResponse.success) {

                                // The view is updated with the isactivated and event_id values
                                // that were sent in the request, not values from the response, and
                                // the third argument is always an empty string.
                                mView!!.likeDislike(isactivated,event_id,"")


                            }else{
                                mView!!.showError(articlesResponse.error.get(0)as String?)
                            }

                        }
                    }
                ) { e: Throwable ->
                    e.printStackTrace()
                    // As in fetchEvents, a thrown error clears both indicators and shows its
                    // localized message.
                    if (mView != null) {
                        mView!!.hideProgressDialog()
                        mView!!.hideShimmer()
                        mView!!.showError(e.localizedMessage)
                    }
                }
        } else {
            // When offline, no request is sent and the view shows the network message instead.
            if (mView != null) {
                mView?.hideShimmer()
                mView!!.showMessage((mView as Context).resources.getString(R.string.check_your_network))
            }
        }
    }

}
