package com.it.livestoc.utils

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Page transformer for the banner pager: the page that scrolls away shrinks and fades while the
 * incoming one grows to full size.
 */
class ZoomInTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val offset = minOf(1f, kotlin.math.abs(position))
        val scale = 1f - 0.25f * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = if (position < -1f || position > 1f) 0f else 1f - 0.5f * offset
    }
}
