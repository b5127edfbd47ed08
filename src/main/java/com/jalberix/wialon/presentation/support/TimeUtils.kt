package com.jalberix.wialon.presentation.support

import android.content.Context
import android.text.format.DateFormat
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats of times (in ms) for display, each in the time zone it is given (the server's), in the
 * user's locale, and in the device's 12/24-hour setting.
 */
object TimeUtils {

    fun formatDateTime(timeMs: Long, pattern: String, timeZone: TimeZone): String =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { this.timeZone = timeZone }.format(Date(timeMs))

    /** "14:05" or "2:05 PM", as the device is set. */
    fun timeFormat(context: Context, timeMs: Long, timeZone: TimeZone): String =
        formatDateTime(timeMs, if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a", timeZone)

    /** The day-period suffix of a 12-hour time ("PM"); empty where the locale has none. */
    fun getAmPmSuffix(timeMs: Long, timeZone: TimeZone): String = formatDateTime(timeMs, "a", timeZone)

    /** "14.12.2026" in the locale's short date order. */
    fun dateFormat(context: Context, timeMs: Long, timeZone: TimeZone): String =
        DateFormat.getDateFormat(context).apply { this.timeZone = timeZone }.format(Date(timeMs))

    /** "Mon, 14 December 2026", or without the year when [withYear] is false. */
    fun dayOfWeekDateFormat(context: Context, timeMs: Long, timeZone: TimeZone, withYear: Boolean = true): String =
        formatDateTime(timeMs, if (withYear) "EEE, d MMMM yyyy" else "EEE, d MMMM", timeZone)

    /** The day of the month: "14". */
    fun dayFormat(timeMs: Long, timeZone: TimeZone): String = formatDateTime(timeMs, "d", timeZone)

    /** The short month name: "Dec". */
    fun monthFormat(timeMs: Long, timeZone: TimeZone): String = formatDateTime(timeMs, "LLL", timeZone)

    /** The short day-of-week name: "Mon". */
    fun dayOfWeekShortFormat(timeMs: Long, timeZone: TimeZone): String = formatDateTime(timeMs, "EEE", timeZone)

    /** "14 December". */
    fun dayMonthFormat(timeMs: Long, timeZone: TimeZone): String = formatDateTime(timeMs, "d MMMM", timeZone)

    /**
     * The time alone for a moment of today (server time), "Yesterday, 14:05" for yesterday, and
     * the date with the time for anything older.
     */
    fun formatToYesterdayOrToday(context: Context, timeMs: Long, serverTime: ServerTime): String {
        val timeZone = serverTime.timeZone
        val now = Calendar.getInstance(timeZone).apply { timeInMillis = serverTime.timeInMs }
        val then = Calendar.getInstance(timeZone).apply { timeInMillis = timeMs }
        val time = timeFormat(context, timeMs, timeZone)
        return when {
            isSameDay(now, then) -> time
            isSameDay(now.apply { add(Calendar.DAY_OF_YEAR, -1) }, then) ->
                "${context.getString(R.string.yesterday)}, $time"
            else -> "${dateFormat(context, timeMs, timeZone)}, $time"
        }
    }

    private fun isSameDay(first: Calendar, second: Calendar): Boolean =
        first[Calendar.YEAR] == second[Calendar.YEAR] &&
            first[Calendar.DAY_OF_YEAR] == second[Calendar.DAY_OF_YEAR]
}
