// Stand-in for BubblePagerIndicator (com.shuhart.bubblepagerindicator), which no registry here serves: one dot per ViewPager page.
package com.shuhart.bubblepagerindicator

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/** Draws one dot per page of the bound ViewPager, the current page's filled, the others outlined. */
class BubblePageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Size, gap and colour are fixed here; the library takes its dot colours and sizes from its
     * own XML attributes, which this view never reads.
     */
    private val density = resources.displayMetrics.density
    private val radius = 4 * density
    private val gap = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; strokeWidth = density }

    private var pager: ViewPager? = null
    private var adapter: PagerAdapter? = null
    private var count = 0
    private var current = 0

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }
    private val adapterListener = ViewPager.OnAdapterChangeListener { _, _, newAdapter -> watch(newAdapter) }
    private val dataObserver = object : DataSetObserver() {
        override fun onChanged() = refresh()
    }

    fun setViewPager(viewPager: ViewPager) {
        pager?.removeOnPageChangeListener(pageListener)
        pager?.removeOnAdapterChangeListener(adapterListener)
        pager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
        viewPager.addOnAdapterChangeListener(adapterListener)
        watch(viewPager.adapter)
    }

    private fun watch(newAdapter: PagerAdapter?) {
        adapter?.unregisterDataSetObserver(dataObserver)
        adapter = newAdapter
        newAdapter?.registerDataSetObserver(dataObserver)
        refresh()
    }

    private fun refresh() {
        count = adapter?.count ?: 0
        current = pager?.currentItem ?: 0
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dots = if (count == 0) 0f else count * 2 * radius + (count - 1) * gap + paint.strokeWidth
        val w = paddingLeft + paddingRight + Math.ceil(dots.toDouble()).toInt()
        val h = paddingTop + paddingBottom + Math.ceil((2 * radius + paint.strokeWidth).toDouble()).toInt()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        val span = count * 2 * radius + (count - 1) * gap
        val left = paddingLeft + (width - paddingLeft - paddingRight - span) / 2
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // Every page gets an equal dot here; the library shows only some dots and shrinks the
        // outer ones when pages are many.
        for (i in 0 until count) {
            paint.style = if (i == current) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(left + radius + i * (2 * radius + gap), cy, radius, paint)
        }
    }
}
