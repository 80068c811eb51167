/*
 * Carries a news article reply with a success flag, an article list and error strings.
 */
package com.it.livestoc.model

data class ArticlesResponse(
    val success: Boolean,
    val data: ArrayList<NewsArticlesObject>,
    val error: List<String>
)
