/*
 * A custom View that draws a scale bar from the camera of the registered AppMap. onDraw turns the
 * camera's latitude and zoom into meters per pixel and fits the largest round distance into the
 * free width. It then draws a bar of that length with end ticks and a label.
 */
package com.jalberix.wialon.presentation.map.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jalberix.wialon.R
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * A map scale bar: a line whose length stands for a round distance (1, 2 or 5 times a power of
 * ten, in m or km) at the camera's latitude and zoom, with the distance written above it. It reads
 * the camera of the registered map on every draw, so callers invalidate it when the camera moves.
 */
class ScaleLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /** Meters per pixel at the equator at zoom 0 for 256 px web-mercator tiles. */
        private const val EQUATOR_METERS_PER_TILE_PIXEL = 156543.03392
    }

    /**
     * Null until registerMap is called; while it is null, onDraw returns early and draws nothing.
     */
    private var map: AppMap? = null
    private val density = resources.displayMetrics.density

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.text_default)
        strokeWidth = 2 * density
        style = Paint.Style.STROKE
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.text_default)
        textSize = 12 * density
    }

    fun registerMap(map: AppMap) {
        this.map = map
        invalidate()
    }

    /**
     * Meters shown by one screen pixel; map tiles are 256 dp wide at zoom 0.
     */
    internal fun metersPerPixel(latitude: Double, zoom: Float): Double =
        EQUATOR_METERS_PER_TILE_PIXEL * cos(Math.toRadians(latitude)) / 2.0.pow(zoom.toDouble()) / density

    /**
     * The largest round distance (1, 2, 5 × 10^n m) not longer than maxMeters.
     */
    internal fun roundDistance(maxMeters: Double): Double {
        // The power of ten at or below maxMeters. For 7300, log10 is about 3.86; floor gives 3,
        // the power is 1000 and the result is 5000. For 1800 the result is 1000.
        val power = 10.0.pow(floor(log10(maxMeters)))
        return when {
            maxMeters >= 5 * power -> 5 * power
            maxMeters >= 2 * power -> 2 * power
            else -> power
        }
    }

    /**
     * Truncates to a whole number. Values of 1000 or more from roundDistance divide evenly by
     * 1000, so 5000 gives 5 km and 500 gives 500 m.
     */
    internal fun label(meters: Double): String =
        if (meters >= 1000) {
            "${(meters / 1000).toInt()} ${context.getString(R.string.km)}"
        } else {
            "${meters.toInt()} ${context.getString(R.string.m)}"
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val camera = map?.getCameraPosition() ?: return
        // Subtracting the stroke width keeps both half-stroke ends inside the padding.
        val maxWidth = width - paddingLeft - paddingRight - linePaint.strokeWidth
        if (maxWidth <= 0) return
        // At latitude 0, zoom 10 and density 2, this is 156543.03392 / 1024 / 2, about 76.4 m per
        // pixel; at latitude 60 it halves.
        val mpp = metersPerPixel(camera.latitude, camera.zoom)
        // Keeps the input to log10 in roundDistance above zero.
        if (mpp <= 0.0) return
        val meters = roundDistance(mpp * maxWidth)
        // For example, mpp 76.4 and a maxWidth of 200 give 15287 m, rounded down to 10000 m, so
        // the line is about 131 px long.
        val lineWidth = (meters / mpp).toFloat()
        val left = paddingLeft + linePaint.strokeWidth / 2
        val bottom = height - paddingBottom - linePaint.strokeWidth / 2
        // The ticks rise 6 dp from each end of the line, and the label's baseline sits level with
        // their tops, 4 dp in from the left end.
        val tick = 6 * density
        canvas.drawLine(left, bottom, left + lineWidth, bottom, linePaint)
        canvas.drawLine(left, bottom, left, bottom - tick, linePaint)
        canvas.drawLine(left + lineWidth, bottom, left + lineWidth, bottom - tick, linePaint)
        canvas.drawText(label(meters), left + 4 * density, bottom - tick, textPaint)
    }
}
