package com.it.livestoc.utils

import android.graphics.Bitmap
import android.widget.ImageView
import com.squareup.picasso.Transformation

/**
 * Builds Picasso transformations that scale an image to the width of its ImageView (the device
 * width while the view is not laid out yet), keeping the aspect ratio.
 */
object ImageTransformation {

    fun getTransformation(deviceWidth: Int, target: ImageView): Transformation {
        val targetWidth = if (target.width > 0) target.width else deviceWidth
        return object : Transformation {

            override fun transform(source: Bitmap): Bitmap {
                if (targetWidth <= 0 || source.width == targetWidth) return source
                val ratio = source.height.toDouble() / source.width.toDouble()
                val targetHeight = maxOf(1, (targetWidth * ratio).toInt())
                val result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
                if (result != source) source.recycle()
                return result
            }

            override fun key(): String = "width_$targetWidth"
        }
    }
}
