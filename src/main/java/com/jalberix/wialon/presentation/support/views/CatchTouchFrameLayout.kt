/*
 * Gives listeners a look at every touch on the frame. dispatchTouchEvent hands each event to them
 * in turn, then dispatches it as usual, so watching never consumes a touch.
 */
package com.jalberix.wialon.presentation.support.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A frame (around the map) that lets listeners see every touch on it before its children (the
 * map view) handle it; the touches still reach the children.
 */
class CatchTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface CatchTouchFrameLayoutListener {
        fun onTouch(ev: MotionEvent)
    }

    private val listeners = mutableListOf<CatchTouchFrameLayoutListener>()

    fun registerMapFrameLayoutListener(listener: CatchTouchFrameLayoutListener) {
        // A listener registered twice is still called only once per event.
        if (listener !in listeners) listeners.add(listener)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Iterating a copy lets a listener register another one from inside onTouch without
        // breaking the loop.
        listeners.toList().forEach { it.onTouch(ev) }
        return super.dispatchTouchEvent(ev)
    }
}
