/*
 * Stretches the frame when its nested list hits an end. onNestedScroll turns the scroll the list
 * could not use into drag. onNestedPreScroll takes a scroll in the other direction out of the drag
 * first, before the list may move. onStopNestedScroll animates the frame back. totalDrag holds the
 * running pull, positive when pulled down past the top, and drag turns it into a damped
 * translation.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.log10

/**
 * A frame around a scrolling list (the cluster's units over the map) that stretches when the list
 * is pulled past its top or bottom: the frame follows the finger with growing resistance and
 * springs back when it is let go.
 */
class ElasticDragDismissFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var totalDrag = 0f
    private val maxDrag: Float
        get() = height * MAX_DRAG_SHARE

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean =
        nestedScrollAxes and View.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // While stretched, a scroll back toward the resting place first undoes the stretch.
        if ((totalDrag > 0 && dy > 0) || (totalDrag < 0 && dy < 0)) {
            // Takes no more than the stretch holds: with totalDrag 30 and dy 50, the stretch is
            // undone by 30 and the list still gets the other 20.
            val undo = if (abs(dy) > abs(totalDrag)) totalDrag.toInt() else dy
            drag(-undo.toFloat())
            consumed[1] = undo
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        // What the list could not scroll any more stretches the frame.
        if (dyUnconsumed != 0) drag(-dyUnconsumed.toFloat())
    }

    override fun onStopNestedScroll(child: View) {
        if (totalDrag != 0f) {
            animate().translationY(0f).scaleY(1f).setDuration(SPRING_BACK_MS).start()
            // The pull resets at once while the animation runs, so a new gesture starts from zero.
            totalDrag = 0f
        }
    }

    private fun drag(amount: Float) {
        // Before the first layout, maxDrag would be zero and the fraction below would divide by
        // it.
        if (height == 0) return
        totalDrag = (totalDrag + amount).coerceIn(-maxDrag, maxDrag)
        // Logarithmic resistance: the further it is pulled, the less it follows.
        val fraction = abs(totalDrag) / maxDrag
        // With height 1000, maxDrag is 500. A pull of 250 gives log10(5.5), about 0.74, times 250,
        // which is about 185 pixels. A full pull gives 250, a quarter of the height.
        val damped = log10(1f + 9f * fraction) * maxDrag * ELASTICITY
        translationY = if (totalDrag > 0) damped else -damped
    }

    private companion object {
        const val MAX_DRAG_SHARE = 0.5f
        const val ELASTICITY = 0.5f
        const val SPRING_BACK_MS = 200L
    }
}
