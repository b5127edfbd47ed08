/*
 * Provides a horizontal linear layout that is reversed in right-to-left locales, with smooth
 * scrolls driven by a slower custom scroller. smoothScrollToPositionWithOffset stores an extra
 * pixel shift. The next scroller adds that shift once to its computed distance and then clears it.
 */
package com.jalberix.wialon.presentation.root

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wialon.presentation.support.isLeftToRightDirection

class NavigationMenuLayoutManager(
    context: Context
) : LinearLayoutManager(context, HORIZONTAL, false) {

    private val isLeftToRight = isLeftToRightDirection()
    /**
     * Pending extra shift in pixels. 0 means a plain scroll to the target.
     */
    private var offset: Int = 0

    init {
        // Reversing the layout keeps item 0 at the reading-start edge in right-to-left layouts.
        reverseLayout = !isLeftToRight
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        val scroller = Scroller(recyclerView.context).apply {
            targetPosition = position
        }
        startSmoothScroll(scroller)
    }

    fun smoothScrollToPositionWithOffset(
        recyclerView: RecyclerView,
        position: Int,
        offset: Int
    ) {
        this.offset = offset
        smoothScrollToPosition(recyclerView, RecyclerView.State(), position)
    }

    private inner class Scroller(context: Context) : LinearSmoothScroller(context) {
        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? =
            this@NavigationMenuLayoutManager.computeScrollVectorForPosition(targetPosition)

        override fun calculateDxToMakeVisible(
            view: View,
            snapPreference: Int
        ): Int {
            // snapPreference is ignored. SNAP_TO_ANY moves only as far as needed to show the
            // target. The offset's sign flips in right-to-left layouts because the reversed layout
            // mirrors direction, and resetting it keeps later plain scrolls unshifted.
            val dx = super.calculateDxToMakeVisible(view, SNAP_TO_ANY)
            val result = if (isLeftToRight) dx + offset else dx - offset
            offset = 0
            return result
        }

        /**
         * Time per pixel is 200 ms per inch divided by the screen's dpi. At 400 dpi, each pixel
         * takes 0.5 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
            MILLISECONDS_PER_INCH / displayMetrics.densityDpi
    }

    companion object {
        private const val MILLISECONDS_PER_INCH = 200F
    }
}
