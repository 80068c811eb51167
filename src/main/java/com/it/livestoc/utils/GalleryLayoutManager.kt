package com.it.livestoc.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Linear layout manager for a thumbnail strip: items snap to the centre, and an optional
 * [ItemTransformer] restyles each item by its distance from the centre after every layout and
 * scroll. [orientation] is RecyclerView.HORIZONTAL (0) or VERTICAL (1).
 *
 * LinearLayoutManager's (Context, int, boolean) constructor does not use the context, so none is
 * needed here; FullViewActivity builds it as `new GalleryLayoutManager(0)`.
 */
class GalleryLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    /** Restyles one item; fraction is 0 at the centre and ±1 one item width away. */
    interface ItemTransformer {
        fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float)
    }

    private var itemTransformer: ItemTransformer? = null

    fun setItemTransformer(transformer: ItemTransformer?) {
        itemTransformer = transformer
        requestLayout()
    }

    /** Installs this manager and a centre snap on [recyclerView] and shows [selectedPosition]. */
    fun attach(recyclerView: RecyclerView, selectedPosition: Int) {
        recyclerView.layoutManager = this
        if (recyclerView.onFlingListener == null) {
            LinearSnapHelper().attachToRecyclerView(recyclerView)
        }
        scrollToPosition(maxOf(0, selectedPosition))
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        transformChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        transformChildren()
        return scrolled
    }

    private fun transformChildren() {
        val transformer = itemTransformer ?: return
        val horizontal = orientation == RecyclerView.HORIZONTAL
        val parentCenter = if (horizontal) width / 2f else height / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val size = if (horizontal) getDecoratedMeasuredWidth(child) else getDecoratedMeasuredHeight(child)
            if (size == 0) continue
            val childCenter = if (horizontal) {
                (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            } else {
                (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            }
            transformer.transformItem(this, child, (childCenter - parentCenter) / size)
        }
    }
}
