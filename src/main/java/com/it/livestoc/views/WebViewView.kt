/*
 * Two callbacks with no arguments that start and stop a shimmer.
 */
package com.it.livestoc.views

interface WebViewView : BaseView {
    fun showShimmer()
    fun hideShimmer()
}
