/*
 * Scroll listener that asks for more items when the user scrolls down near the end of a
 * RecyclerView. On each downward scroll it reads the item count and the last visible position from
 * the layout manager given to its constructor. When these are within visibleThreshold of each
 * other and no load is running, it calls onLoadMore and sets isLoading. isLoading stays true until
 * setLoaded is called after the new data arrives. setOnLoadMoreListener must be called before the
 * first downward scroll, because the lateinit listener throws if it is unset.
 */
package com.it.livestoc.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.it.livestoc.common_interface.DialogInterfaces

class RecyclerViewLoadMoreScroll : RecyclerView.OnScrollListener {

    private var mLayoutManager: RecyclerView.LayoutManager
    /**
     * Base number of items left before the end that triggers a load; grid constructors multiply it
     * by the span count.
     */
    private var visibleThreshold = 8
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    private var isLoading = false
    private lateinit var mOnLoadMoreListener: DialogInterfaces.OnLoadMoreListener

    fun setLoaded() {
        isLoading = false
    }

    fun getLoaded(): Boolean {
        return isLoading
    }

    fun setOnLoadMoreListener(mOnLoadMoreListener: DialogInterfaces.OnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener
    }

    constructor(layoutManager: StaggeredGridLayoutManager) {
        this.mLayoutManager = layoutManager
        // With 3 spans the threshold becomes 8 × 3 = 24 items.
        visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: GridLayoutManager) {
        this.mLayoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    /**
     * Linear lists keep the base threshold of 8.
     */
    constructor(layoutManager: LinearLayoutManager) {
        this.mLayoutManager = layoutManager
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Upward or zero scrolls never trigger a load.
        if (dy <= 0) // check for scroll down
            return

        totalItemCount = mLayoutManager.getItemCount()

        if (mLayoutManager is StaggeredGridLayoutManager) {
            val lastVisibleItemPositions =
                (mLayoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
            // get maximum element within the list
            lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions)
        } else if (mLayoutManager is GridLayoutManager) {
            // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested
            // before the linear case.
            lastVisibleItem = (mLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
        } else if (mLayoutManager is LinearLayoutManager) {
            lastVisibleItem = (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        // Example: 50 items, last visible position 42, threshold 8: 50 ≤ 42 + 8, so a load starts,
        // and further scrolls are ignored until setLoaded.
        if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
            mOnLoadMoreListener.onLoadMore()
            isLoading = true
        }
    }

    // method to get the last element
    private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }
}
