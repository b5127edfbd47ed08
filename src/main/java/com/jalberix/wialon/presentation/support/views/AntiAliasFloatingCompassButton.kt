/*
 * Draws a compass icon on a floating action button, rotated with smoothing. The icon is rendered
 * once into a source bitmap, and each rotate call builds a new rotated copy from it. That copy
 * sets both the measured size and what onDraw paints, so rotate must run before the first measure
 * and draw.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalberix.wialon.R

class AntiAliasFloatingCompassButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : FloatingActionButton(context, attributeSet, defStyleAttr) {

    private lateinit var sourceBitmap: Bitmap
    private var mRotatedBitmap: Bitmap? = null

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mMatrix = Matrix()
    private val mRotation = 5f

    init {
        init()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The button's size follows the rotated bitmap, replacing the size the superclass
        // measured.
        setMeasuredDimension(mRotatedBitmap!!.width, mRotatedBitmap!!.height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(mRotatedBitmap!!, 0f, 0f, mPaint)
    }

    private fun init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The compass drawable must exist, or the constructor throws.
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_btn_compass)!!
        // The source bitmap matches the drawable's intrinsic size and never changes after this.
        sourceBitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(sourceBitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
    }

    fun rotate(angle: Float) {
        // postRotate adds to the stored matrix, so angles add up: rotate(10f) and then rotate(5f)
        // leave the icon turned 15 degrees around the source's centre.
        mMatrix.postRotate(angle, sourceBitmap.width / 2f, sourceBitmap.height / 2f)
        // The new bitmap encloses the rotated image, so its size can change: a 100x100 source
        // turned 45 degrees comes out about 141 pixels on each side.
        mRotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width, sourceBitmap.height, mMatrix, true)
        invalidate()
    }
}
