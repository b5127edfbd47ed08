/*
 * Draws a dimmed shade outside the chosen window and a white line at each bar, and turns touch
 * gestures into bar moves. A down event picks the nearer bar, a move proposes a clamped value to
 * the listener and applies it unless refused, and an up or cancel ends the drag. Values are stored
 * as fractions and turned into pixels only when drawing, so a resize keeps the same window.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A window over the timeline chosen by two bars that the user drags: the left bar (0) and the
 * right bar (1), each kept as a fraction 0..1 of the view's width, the left one never past the
 * right one. The listener sees every step and may refuse it (onDragRangeBar returns false).
 */
class SlidingWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface Listener {
        fun onDragRangeBarStart(leftOrRightBar: Int, leftBarValue: Float, rightBarValue: Float)

        /** Returns false to refuse the step; the bar then stays where it was. */
        fun onDragRangeBar(leftOrRightBar: Int, leftBarValue: Float, rightBarValue: Float): Boolean

        fun onDragRangeBarEnd(leftOrRightBar: Int, leftBarValue: Float, rightBarValue: Float)
    }

    var listener: Listener? = null

    var leftBarValue = 0f
        private set
    var rightBarValue = 1f
        private set

    /** The bar being dragged: LEFT_BAR, RIGHT_BAR or NO_BAR. */
    private var draggedBar = NO_BAR

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        // Converts dp to pixels: on a screen with density 2 the bars are 6 px wide.
        strokeWidth = BAR_WIDTH_DP * resources.displayMetrics.density
    }
    /**
     * Half-transparent black, alpha 128 of 255, dims the parts of the timeline outside the window.
     */
    private val shadePaint = Paint().apply { color = Color.argb(128, 0, 0, 0) }

    /** Both bars back at the ends: the whole timeline is chosen. */
    fun reset() {
        leftBarValue = 0f
        rightBarValue = 1f
        // Clearing the dragged bar makes later moves of a gesture still in progress be ignored
        // until the next down.
        draggedBar = NO_BAR
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = leftBarValue * width
        val right = rightBarValue * width
        canvas.drawRect(0f, 0f, left, height.toFloat(), shadePaint)
        canvas.drawRect(right, 0f, width.toFloat(), height.toFloat(), shadePaint)
        canvas.drawLine(left, 0f, left, height.toFloat(), barPaint)
        canvas.drawLine(right, 0f, right, height.toFloat(), barPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A view that is not laid out yet has no width to divide by, so its touches are ignored.
        if (width == 0) return false
        // Touches past either edge clamp to the ends: on a 1000 px view, x = -20 gives 0 and x =
        // 1200 gives 1.
        val value = (event.x / width).coerceIn(0f, 1f)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer bar is taken; on a tie the left one.
                draggedBar = if (abs(value - leftBarValue) <= abs(value - rightBarValue)) LEFT_BAR else RIGHT_BAR
                // Keeps a scrolling parent from taking over the gesture while a bar is dragged;
                // released again on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onDragRangeBarStart(draggedBar, leftBarValue, rightBarValue)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (draggedBar == NO_BAR) return false
                // Each bar is clamped against the other, so the window never inverts. Dragging the
                // left bar to 0.95 with the right bar at 0.9 puts both at 0.9.
                val newLeft = if (draggedBar == LEFT_BAR) value.coerceAtMost(rightBarValue) else leftBarValue
                val newRight = if (draggedBar == RIGHT_BAR) value.coerceAtLeast(leftBarValue) else rightBarValue
                // With no listener, null != false is true, so every step is applied.
                if (listener?.onDragRangeBar(draggedBar, newLeft, newRight) != false) {
                    leftBarValue = newLeft
                    rightBarValue = newRight
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (draggedBar == NO_BAR) return false
                // The bar is captured before draggedBar is reset, so the end callback still
                // reports which bar was dragged.
                val bar = draggedBar
                draggedBar = NO_BAR
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onDragRangeBarEnd(bar, leftBarValue, rightBarValue)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        const val LEFT_BAR = 0
        const val RIGHT_BAR = 1
        private const val NO_BAR = -1
        private const val BAR_WIDTH_DP = 3f
    }
}
