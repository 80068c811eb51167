/*
 * Crops any bitmap to its centred square of side min(width, height), fills a circle from it
 * through a clamped shader, then strokes a white ring on top; the input bitmap is always recycled.
 */
package com.it.livestoc.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso transformation: crops the image to a centred circle and draws a thin white border
 * around it (profile pictures).
 */
class BorderCircleTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val config = source.config ?: Bitmap.Config.ARGB_8888
        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // createBitmap may return source itself when the crop is the whole image; recycling it
        // here would then break the shader below.
        if (squared != source) source.recycle()

        val output = Bitmap.createBitmap(size, size, config)
        val canvas = Canvas(output)
        val radius = size / 2f
        // A 400 px square gets a 10 px ring; under 80 px the 2 px floor applies.
        val borderWidth = maxOf(2f, size / 40f)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawCircle(radius, radius, radius - borderWidth / 2, paint)

        val border = Paint(Paint.ANTI_ALIAS_FLAG)
        border.style = Paint.Style.STROKE
        border.color = Color.WHITE
        border.strokeWidth = borderWidth
        canvas.drawCircle(radius, radius, radius - borderWidth / 2, border)

        squared.recycle()
        return output
    }

    override fun key(): String = "border_circle"
}
