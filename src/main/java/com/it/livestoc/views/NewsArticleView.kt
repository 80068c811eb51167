/*
 * Declares BaseView callbacks taking NewsArticlesObject and EventObject lists or single items, a
 * message, and shimmer toggles. It also covers a like result made of status, event id and message.
 */
package com.it.livestoc.views

import com.it.livestoc.model.EventObject
import com.it.livestoc.model.NewsArticlesObject

import java.util.ArrayList

interface NewsArticleView:BaseView {
    fun settListData(data: ArrayList<NewsArticlesObject>)
    fun settEventListData(data: ArrayList<EventObject>)
    fun settingArticleDetail(data: NewsArticlesObject)
    fun showSnackBarMsg(data: String)
    fun showShimmer()
    fun hideShimmer()
    fun settingEventDetail(data: EventObject)
    fun likeDislike(status: String, eventId: String, msg: String)

    /**
     * Takes the same EventObject as settingEventDetail, yet is a separate abstract member that
     * every implementer must override.
     */
    fun settingDetail(data: EventObject)
}
