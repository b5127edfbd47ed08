/*
 * Builds the display size string sent as an analytics user property from the context's display
 * metrics.
 */
package com.jalberix.wialon.data.utils

import android.content.Context

/**
 * The screen size in pixels as the analytics user property expects it, e.g. "1080x1920".
 */
fun getScreenResolutionForAnalytics(context: Context): String {
    // Width always comes first and no unit is added; the numbers are whatever the display metrics
    // report at the moment of the call.
    val metrics = context.resources.displayMetrics
    return "${metrics.widthPixels}x${metrics.heightPixels}"
}
