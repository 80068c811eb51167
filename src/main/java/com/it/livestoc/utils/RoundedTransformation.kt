/*
 * Paints the source through a clamped BitmapShader into a new same-size ARGB bitmap, filling only
 * a rounded rectangle inset by the margin, so everything outside stays transparent. The key
 * includes both values, so each radius and margin pair is cached separately.
 */
package com.it.livestoc.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation: rounds the corners with [radius] px and leaves a transparent [margin]
 * px around the image.
 */
class RoundedTransformation(private val radius: Int, private val margin: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // With margin 4 on a 100x80 source, the rectangle spans 4 to 96 across and 4 to 76 down.
        val rect = RectF(
            margin.toFloat(), margin.toFloat(),
            (source.width - margin).toFloat(), (source.height - margin).toFloat()
        )
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)

        // Picasso expects the supplied bitmap to be recycled whenever a new one is returned.
        if (source != output) source.recycle()
        return output
    }

    override fun key(): String = "rounded(radius=$radius, margin=$margin)"
}
