package com.it.livestoc.utils

import android.view.View

/**
 * Item transformer for GalleryLayoutManager: the centred item is full size and the others shrink
 * and fade with their distance from the centre.
 */
class ScaleTransformer : GalleryLayoutManager.ItemTransformer {

    override fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float) {
        val offset = minOf(1f, kotlin.math.abs(fraction))
        val scale = 1f - 0.2f * offset
        item.pivotX = item.width / 2f
        item.pivotY = item.height / 2f
        item.scaleX = scale
        item.scaleY = scale
        item.alpha = 1f - 0.4f * offset
    }
}
