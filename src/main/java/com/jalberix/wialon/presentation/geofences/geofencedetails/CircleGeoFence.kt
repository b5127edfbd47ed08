/*
 * Draws a circular geofence preview centered in the area above the bottom padding. It has an outer
 * circle of circleRadius with an opaque stroke and a translucent fill, plus a small marker at the
 * center. onDraw, getCenterPoint, getCirclePoint and getMinPadding all compute the center the same
 * way, so they agree with what is drawn. setColor only updates the two color fields and
 * invalidates, and the paints are rebuilt from those fields on every draw.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.jalberix.wialon.presentation.support.dpToPx
import kotlin.math.min

class CircleGeoFence @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private var fillColor = 0x80A1C4FD.toInt()
    private var strokeColor = 0xFFA1C4FD.toInt()
    private val strokeWidth = dpToPx(2f)
    private val circleGap = dpToPx(2f)
    private val path = Path()

    /**
     * Defaults to half of 180dp in pixels. Assigning it does not call invalidate, so the caller
     * must trigger the redraw.
     */
    var circleRadius = dpToPx(180f) / 2f

    // Fill is drawn half-transparent, the stroke fully opaque
    fun setColor(value: Int) {
        // For example, 0xFF336699 gives fill 0x80336699 and stroke 0xFF336699. The AND keeps only
        // the top alpha bit, so an input alpha below 0x80 yields a fully transparent fill.
        fillColor = value and 0x80ffffff.toInt()
        strokeColor = value or 0xFF000000.toInt()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val viewWidth: Int = width
        // Only bottom padding is subtracted. A 400x500 view with 20px bottom padding has its
        // center at (200, 240).
        val viewHeight: Int = height - paddingBottom

        val centerX = viewWidth / 2f
        val centerY = viewHeight / 2f
        
        path.rewind()
        path.addCircle(centerX, centerY, (circleGap - strokeWidth / 2).toFloat(), Path.Direction.CCW)

        // Keep the center marker area free from the outer circle drawing
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            canvas?.clipPath(path, Region.Op.DIFFERENCE)
        } else {
            canvas?.clipOutPath(path)
        }

        canvas?.drawCircle(centerX, centerY, circleRadius - strokeWidth / 2, getStroke())
        canvas?.drawCircle(centerX, centerY, circleRadius, getFill())

        canvas?.drawCircle(centerX, centerY, circleGap.toFloat(), getStroke())
        canvas?.drawCircle(centerX, centerY, (circleGap - strokeWidth / 2).toFloat(), getWhiteFill())
    }

    /**
     * The point on the circle's right edge, level with the center.
     */
    fun getCirclePoint(): PointF {
        val viewWidth: Int = width
        val viewHeight: Int = height - paddingBottom

        val centerX = viewWidth / 2f + circleRadius
        val centerY = viewHeight / 2f

        return PointF(centerX, centerY)
    }

    fun getCenterPoint(): PointF {
        val viewWidth: Int = width
        val viewHeight: Int = height - paddingBottom

        val centerX = viewWidth / 2f
        val centerY = viewHeight / 2f

        return PointF(centerX, centerY)
    }

    private fun getStroke() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = this@CircleGeoFence.strokeWidth.toFloat()
        color = strokeColor
        style = Paint.Style.STROKE
    }

    /**
     * The gap between the circle and the nearest edge along the shorter side. For example,
     * min(480, 400) = 400 with radius 150 gives (400 - 300) / 2 = 50. The value is negative when
     * the circle does not fit.
     */
    fun getMinPadding() =
        ((min(height - paddingBottom, width) - circleRadius * 2) / 2).toInt()

    private fun getFill() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = fillColor
        style = Paint.Style.FILL
    }

    private fun getWhiteFill() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.FILL
    }
}
