/*
 * Draws recorded segments as translucent white bars on a horizontal timeline. drawSegments stores
 * the segments and the time window, then invalidates the view. onDraw maps each segment linearly
 * from that window onto the view's width.
 */
package com.jalberix.wialon.presentation.video.unitvideo.playback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class SegmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var segments: List<Pair<Long, Long>>? = null
    var endTIme: Long? = null
    var startTime: Long? = null

    override fun onDraw(canvas: Canvas) {
        val paint = Paint()
        with(paint) {
            style = Paint.Style.FILL
            color = Color.parseColor("#66FFFFFF")
        }

        // Nothing is drawn until drawSegments has run, because drawSegments sets endTIme together
        // with startTime.
        if (startTime == null) return
        drawRectangles(canvas, paint)
    }

    private fun drawRectangles(canvas: Canvas?, paint: Paint) {

        val currentTimeStampWidth = (endTIme!! - startTime!!).toFloat()
        segments?.forEach {
            val beginWidth = it.first - startTime!!
            val endWidth = it.second - startTime!!

            // Example: with a window of 1000..2000, a width of 500 and a segment of 1200..1500,
            // left = 200*500/1000 = 100 and right = 500*500/1000 = 250. The Long product is taken
            // before dividing, and segments outside the window fall past the view's edges.
            val left = ((beginWidth * width).toFloat() / currentTimeStampWidth)
            val right = (endWidth * width).toFloat() / currentTimeStampWidth

            canvas?.drawRect(left, 0f, right, height.toFloat(), paint)
        }

    }

    fun drawSegments(
        segments: List<Pair<Long, Long>>,
        startTime: Long,
        endTime: Long
    ) {
        this.segments = segments
        this.endTIme = endTime
        this.startTime = startTime

        // invalidate schedules onDraw to run with the new data.
        invalidate()

    }
}
