/*
 * Draws the map marker bitmaps: a numbered circle for a cluster and an icon for a single item. The
 * circle background and the four built-in drawables are rendered once, at construction, and reused
 * on every call. getClusterItemIcon picks a source bitmap, either loaded through Glide when
 * isUseIcon is set or a built-in unit drawable chosen from the UnitMarker state. It then passes
 * that bitmap to prepareBitmap, which centres and rotates it and can add a highlight circle and a
 * course arrow.
 */
package com.jalberix.wialon.presentation.map.base.clustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface

import androidx.core.content.ContextCompat

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.support.GlideApp
import com.jalberix.wialon.presentation.support.GlideUrlWithSid
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.toStringWithLocale

import kotlin.math.cos
import kotlin.math.sin

class ClusterIconGenerator<T : ClusterItem>(private val context: Context) : IconGenerator<T> {

    /**
     * While false, getClusterItemIcon loads nothing and uses only the built-in drawables.
     */
    override var isUseIcon: Boolean = false

    private var clusterCircle: Bitmap
    private var clusterPaint: Paint

    /**
     * Decoded once per generator, so each icon request reuses these bitmaps instead of rendering
     * the drawables again.
     */
    private var mapUnitMotion: Bitmap = getBitmap(R.drawable.ic_unit_navigation)
    private var mapUnitStop: Bitmap = getBitmap(R.drawable.ic_unit_stop)
    private var mapUnitStopWithIgnition: Bitmap = getBitmap(R.drawable.ic_unit_stop_with_ignition)
    private var mapArrowMovement: Bitmap = getBitmap(R.drawable.ic_arrow_direction)

    init {
        clusterCircle = Bitmap.createBitmap(dpToPx(44f), dpToPx(44f), Bitmap.Config.ARGB_8888)
        clusterCircle.eraseColor(Color.TRANSPARENT)

        val canvas = Canvas(clusterCircle)

        // The bitmap is square, so both axes share one centre and radius. The radius is dpToPx(2f)
        // short of the edge, so the white ring drawn at that radius stays inside the bitmap.
        val horizontalCircleCenter = dpToPx(44f) shr 1
        val horizontalCircleRadius = horizontalCircleCenter - dpToPx(2f)
        val verticalCircleCenter = dpToPx(44f) shr 1
        val verticalCircleRadius = verticalCircleCenter - dpToPx(2f)

        val selectedBackgroundCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            style = Paint.Style.FILL
            isFilterBitmap = true
        }
        canvas.drawCircle(
            horizontalCircleCenter.toFloat(),
            verticalCircleCenter.toFloat(),
            horizontalCircleRadius.toFloat(),
            selectedBackgroundCirclePaint
        )

        // The same Paint is reused for the outline, so it is switched to STROKE only after the
        // fill has been drawn. The result is a colorPrimary disc with a white border.
        selectedBackgroundCirclePaint.apply {
            color = Color.WHITE
            strokeWidth = dpToPx(2f).toFloat()
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
        canvas.drawCircle(
            horizontalCircleCenter.toFloat(),
            verticalCircleCenter.toFloat(),
            verticalCircleRadius.toFloat(),
            selectedBackgroundCirclePaint
        )

        clusterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            textSize = dpToPx(16f).toFloat()
            typeface = Typeface.DEFAULT
        }
    }

    override fun getClusterIcon(cluster: Cluster<T>): Bitmap {
        val bitmap = Bitmap.createBitmap(clusterCircle)

        val canvas = Canvas(bitmap)

        val clusterSize = cluster.items.size.toStringWithLocale()

        val clusterSizeWidth = clusterPaint.measureText(clusterSize)
        // The text is centred horizontally on its measured width. The baseline sits a quarter of
        // dpToPx(16f) below the middle: a height of 132 and dpToPx(16f) = 48 give (132 + 24) * 0.5
        // = 78, which is 12 px under the centre at 66.
        val xPos = (canvas.width - clusterSizeWidth) * 0.5f
        val yPos = (canvas.height + dpToPx(16f) / 2) * 0.5f

        canvas.drawText(clusterSize, xPos, yPos, clusterPaint)

        return bitmap
    }

    override fun getClusterItemIcon(clusterItem: T): Bitmap {
        // Items that are not UnitMarker keep these defaults: no course, no rotation, no highlight
        // and no arrow.
        var course = 0
        var needRotate = false
        var active = false
        var showDirection = false
        if (clusterItem is UnitMarker) {
            course = clusterItem.course ?: 0
            needRotate = clusterItem.rotateIcon
            showDirection = clusterItem.showDirection
            active = clusterItem.isActive
        }

        // The icon URL carries the session id after "?sid="
        val iconUrl = clusterItem.iconUrl?.split("?sid=")?.get(0)
        val sid = clusterItem.iconUrl?.split("?sid=")?.get(1)
        // Final square side of an item icon; a loaded image is requested at dpToPx(30f), which
        // leaves room for the highlight circle around it.
        val dpPx = dpToPx(45f)

        val bitmap = if (isUseIcon) {
            try {
                // submit(...).get() waits for Glide to finish, so this call blocks its thread
                // until the image loads or fails.
                val icon = GlideApp.with(context)
                    .asBitmap()
                    .load(GlideUrlWithSid(iconUrl ?: "", sid))
                    .override(dpToPx(30f), dpToPx(30f))
                    .placeholder(R.drawable.ic_car_default)
                    .fitCenter()
                    .submit(dpToPx(30f), dpToPx(30f)).get()
                prepareBitmap(icon, mapArrowMovement, course, showDirection, dpPx, active, needRotate)
            } catch (ignored: Exception) {
                // On any load failure the default car drawable is returned as is, with no
                // centring, rotation, highlight or arrow.
                getBitmap(R.drawable.ic_car_default)
            }
        } else {
            val mapUnit: Bitmap
            // Moving units use the navigation drawable, rotated by their course. Stopped units get
            // course 0, so the forced rotation in prepareBitmap leaves them upright.
            if (clusterItem is UnitMarker && clusterItem.isMoving) {
                mapUnit = mapUnitMotion
                course = clusterItem.course ?: 0
            } else if (clusterItem is UnitMarker && clusterItem.ignition) {
                mapUnit = mapUnitStopWithIgnition
                course = 0
            } else {
                mapUnit = mapUnitStop
                course = 0
            }
            prepareBitmap(mapUnit, mapUnit, course, false, dpPx, active, true)
        }
        return bitmap
    }

    /**
     * Renders a drawable at its intrinsic size into a new ARGB_8888 bitmap; the !! throws if the
     * resource cannot be loaded.
     */
    private fun getBitmap(drawableRes: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!

        val canvas = Canvas()

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        canvas.setBitmap(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    fun rotateBitmap(srcBmp: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.width, srcBmp.height, matrix, true)
    }

    /**
     * Builds one item icon on a square canvas whose side is icSize, or icSize plus the arrow
     * height when showDirection is set. For example, icSize 135 and a 30 px arrow give a 165 px
     * square.
     */
    private fun prepareBitmap(
        srcBmp: Bitmap,
        directionBtm: Bitmap,
        angle: Int,
        showDirection: Boolean,
        icSize: Int,
        isActive: Boolean,
        needRotate: Boolean
    ): Bitmap {
        val width = srcBmp.width
        val height = srcBmp.height

        val directionBtmHeight = directionBtm.height
        val size = icSize
        val directionSize = if (showDirection) {
            size + directionBtmHeight
        } else {
            size
        }

        var bitmap = Bitmap.createBitmap(directionSize, directionSize, srcBmp.config!!)

        // Rotating by the course can enlarge the bounding box, so the centring below uses the size
        // of bufferBmp, not of srcBmp.
        val bufferBmp: Bitmap = if (needRotate) {
            val matrix = Matrix()
            matrix.postRotate(angle.toFloat())

            Bitmap.createBitmap(srcBmp, 0, 0, width, height, matrix, true)
        } else {
            srcBmp
        }

        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)

        var startPoint = directionSize / 2 - (bufferBmp.width / 2)
        var endPoint = directionSize / 2 - (bufferBmp.height / 2)
        canvas.drawBitmap(bufferBmp, startPoint.toFloat(), endPoint.toFloat(), null)

        // The icon is copied onto a second canvas so that the translucent circle can be drawn
        // underneath it. With alpha 77 of 255, that circle is about 30% opaque.
        if (isActive || showDirection) {
            val margin = dpToPx(5f)

            val bitmapSize = if (bitmap.height > bitmap.width) bitmap.height else bitmap.width

            val croppedBmp = Bitmap.createBitmap(directionSize, directionSize, bitmap.config!!)
            val rotCanvas = Canvas(croppedBmp)

            val xPoint = rotCanvas.width / 2
            val yPoint = rotCanvas.height / 2

            if (isActive) {
                val paint = Paint()
                paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
                paint.alpha = 77
                paint.isAntiAlias = true
                rotCanvas.drawCircle(xPoint.toFloat(), yPoint.toFloat(), size / 2f, paint)
            }

            startPoint = xPoint - bitmapSize / 2
            endPoint = yPoint - bitmapSize / 2
            rotCanvas.drawBitmap(bitmap, startPoint.toFloat(), endPoint.toFloat(), null)
            bitmap = croppedBmp

            if (showDirection) {
                val halfDirectionHeight = (directionSize - size) / 2
                // mYCenter is the distance from the centre to the arrow: half the canvas, minus
                // half the extra arrow space, plus the margin. Subtracting 90 makes course 0 point
                // straight up: with angle 0, cos is 0 and sin is -1, so the arrow sits mYCenter
                // pixels above the centre. A course of 90 puts it to the right.
                val mYCenter = bitmap.height / 2 - halfDirectionHeight + margin
                val angleRadians = (angle - 90) * Math.PI / 180
                val xPos = xPoint + mYCenter.toDouble() * cos(angleRadians)
                val yPos = yPoint + mYCenter.toDouble() * sin(angleRadians)

                // Rotating about the arrow's own position turns only the arrow drawn after this
                // call to face the course; everything already drawn stays where it is.
                rotCanvas.rotate(angle.toFloat(), xPos.toFloat(), yPos.toFloat())

                rotCanvas.drawBitmap(
                    directionBtm,
                    xPos.toFloat() - halfDirectionHeight,
                    yPos.toFloat() - halfDirectionHeight,
                    null
                )
            }
        }

        return bitmap
    }
}
