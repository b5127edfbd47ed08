/*
 * Small shared helpers: a null-guarded call, Int and Boolean conversions, and gesture exclusion
 * that keeps system gestures off two 100dp squares at the screen's bottom corners.
 */
package com.jalberix.wialon

import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.jalberix.wialon.presentation.support.dpToPx

const val EMPTY = ""
fun <T> T?.notNull(f: (T) -> Unit) {
    if (this != null) f(this)
}

/**
 * Shared across calls; it is cleared and refilled each time, so only the latest two rectangles
 * remain.
 */
var exclusionRects: MutableList<Rect> = mutableListOf()

fun updateGestureExclusion(activity: AppCompatActivity) {
    // setSystemGestureExclusionRects exists from API 29 (Q), so older devices return with nothing
    // changed.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        return
    }
    val displayMetrics = DisplayMetrics()
    // Example: on a 1080x2400 display where dpToPx(100F) gives 300, the rectangles are
    // (0,2100,300,2400) and (780,2100,1080,2400).
    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)

    exclusionRects.clear()

    // 100dp square anchored to the bottom-left corner of the screen.
    val leftRect = Rect(0, displayMetrics.heightPixels - dpToPx(100F), dpToPx(100F), displayMetrics.heightPixels)

    // Same as above but on the right edge
    val rightRect = Rect(displayMetrics.widthPixels - dpToPx(100F), displayMetrics.heightPixels - dpToPx(100F), displayMetrics.widthPixels, displayMetrics.heightPixels)
    exclusionRects.add(leftRect)
    exclusionRects.add(rightRect)
    (activity.findViewById<View>(android.R.id.content) as ViewGroup).setSystemGestureExclusionRects(exclusionRects)
}

/**
 * Only positive values count as true; zero and negatives give false.
 */
fun Int.toBoolean(): Boolean = this > 0

fun Boolean.toInt(): Int = if (this) 1 else 0
