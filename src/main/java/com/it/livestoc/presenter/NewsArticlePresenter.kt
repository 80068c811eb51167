/*
 * Contract for a NewsArticleView presenter: paged news articles and events, their detail views,
 * and liking or disliking an event.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.NewsArticleView

public interface NewsArticlePresenter<V:NewsArticleView> : BasePresenter<V> {
    /**
     * Every fetch pages by limit and then page. The abstract and public modifiers change nothing
     * in an interface.
     */
    abstract public fun fetchNewsArticles(category_id: String, optional: String, limit: Int, page: Int, showProgress: Boolean)
    abstract public fun fetchEventDeatail(category_id: String, eventID: String, users_id: String, limit: Int, page: Int, showProgress: Boolean)
    abstract public fun fetchNewsArticlesDetail(category_id: String, article_id: String, users_id: String, limit: Int, page: Int, showProgress: Boolean)
    abstract public fun fetchEvents(category_id: String, users_id: String, limit: Int, page: Int, showProgress: Boolean)
    /**
     * Only this method takes an isactivated flag alongside the status.
     */
    abstract fun makeLikeDislikeEvent(
        event_id: String,
        users_id: String,
        event_status: String,
        isactivated: String,
        type: String,
        showProgress: Boolean
    )
}
