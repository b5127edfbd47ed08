package com.jalberix.wialon.presentation.support

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** Snap mode of [smoothSnapToPosition] that brings the item to the middle of the list. */
const val SNAP_TO_CENTER = 2

/**
 * Scrolls the list smoothly until the item at [position] is at its start (SNAP_TO_START), end
 * (SNAP_TO_END), just in view (SNAP_TO_ANY) or in the middle ([SNAP_TO_CENTER]).
 */
fun smoothSnapToPosition(
    recyclerView: RecyclerView,
    position: Int,
    snapMode: Int = LinearSmoothScroller.SNAP_TO_START
) {
    val layoutManager = recyclerView.layoutManager ?: return
    if (position < 0 || position >= (recyclerView.adapter?.itemCount ?: 0)) return
    val scroller = object : LinearSmoothScroller(recyclerView.context) {
        override fun getVerticalSnapPreference(): Int = if (snapMode == SNAP_TO_CENTER) SNAP_TO_START else snapMode
        override fun getHorizontalSnapPreference(): Int = if (snapMode == SNAP_TO_CENTER) SNAP_TO_START else snapMode

        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
            if (snapMode == SNAP_TO_CENTER) {
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            } else {
                super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
            }
    }
    scroller.targetPosition = position
    layoutManager.startSmoothScroll(scroller)
}
