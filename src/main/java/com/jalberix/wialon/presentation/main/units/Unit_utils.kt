/*
 * Formats how long ago a unit last changed as a localized "N seconds/minutes/hours/days" string,
 * and picks a background colour resource for an elapsed time. Both use thresholds of one hour and
 * one day. The colour function also has a five-minute success band and treats each boundary as
 * inclusive.
 */
package com.jalberix.wialon.presentation.main.units

import android.content.Context
import androidx.annotation.ColorRes
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.support.toStringWithLocale
import kotlin.math.max

/**
 * Returns an empty string when context is null. Each branch truncates with integer division, so a
 * delta of 3,700,000 ms is under a day and shows 1 hour.
 */
fun getUnitLastMessageTime(context: Context?, serverTimeInMills: Long, lastChangeTimeInMills: Long): String {
    context?.let {
        val res = it.resources
        // Clamped at zero, so a last-change time ahead of the server time reads as 0 seconds
        // rather than a negative count.
        val delta = max(0L, serverTimeInMills - lastChangeTimeInMills)

        return when {
            delta < 60 * 1000 -> String.format(
                res.getString(R.string.events_interval_seconds),
                (delta / 1000).toStringWithLocale()
            )
            delta < 60 * 60 * 1000 -> String.format(
                res.getString(R.string.events_interval_minutes),
                (delta / 1000 / 60).toStringWithLocale()
            )
            delta < 60 * 60 * 24 * 1000 -> String.format(
                res.getString(R.string.hours_ago),
                (delta / 1000 / 60 / 60).toStringWithLocale()
            )
            else -> String.format(
                res.getString(R.string.days_ago),
                (delta / 1000 / 60 / 60 / 24).toStringWithLocale()
            )
        }
    }
    return ""
}

/**
 * mills is an elapsed duration. The bounds are inclusive, so exactly 300,000 ms (5 minutes) still
 * gets the success colour, and anything over a day falls to neutral.
 */
@ColorRes
fun getUnitLastMessageTimeBackgroundColor(mills: Long): Int = when {
    mills <= 5 * 60 * 1000 -> R.color.surface_success
    mills <= 60 * 60 * 1000 -> R.color.surface_warning
    mills <= 24 * 60 * 60 * 1000 -> R.color.surface_critical
    else -> R.color.surface_neutral
}
