/*
 * Lays out items in a horizontal row, reversed by default, and gives smooth scrolls a custom
 * landing point and speed. A layout pass with zero width is ignored. Smooth scrolls go through
 * Scroller, which lines the target up with the start edge, shifts it by centeredItemOffset, and
 * moves five times slower than usual.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ItemLayoutManager(context: Context, reverseLayout: Boolean = true)
    : LinearLayoutManager(context, HORIZONTAL, reverseLayout) {

    /**
     * Extra pixels added to the horizontal scroll distance; at 0 the target stops flush with the
     * start edge.
     */
    private var centeredItemOffset = 0

    /** A layout with no width (the panel passing its closed state) would lose the day shown; it is skipped. */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if (width > 0) super.onLayoutChildren(recycler, state)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = Scroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private inner class Scroller(context: Context) : LinearSmoothScroller(context) {
        override fun computeScrollVectorForPosition(targetPosition: Int)
                = this@ItemLayoutManager.computeScrollVectorForPosition(targetPosition)

        override fun calculateDxToMakeVisible(view: View, snapPreference: Int)
                = super.calculateDxToMakeVisible(view, -1) + centeredItemOffset

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics)
                = super.calculateSpeedPerPixel(displayMetrics)*5
    }

    /**
     * The scroller reads the offset when it computes the distance, so set it before calling
     * smoothScrollToPosition.
     */
    fun setCenteredItemOffset(centeredItemOffset: Int) {
        this.centeredItemOffset = centeredItemOffset
    }
}
