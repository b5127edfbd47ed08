/*
 * Turns a timestamp and a day offset into day starts, day intervals and minute counts using
 * java.util.Calendar. getDayDate works in the device's default time zone, while getEventInterval
 * and getTodayLastsMinutes use the time zone carried by ServerTime, so near midnight the same
 * offset can fall on different days in the two cases. Each call builds its own Calendar, so the
 * object keeps no state between calls and the methods can be called in any order.
 */
package com.jalberix.wialon.data.utils

import com.jalberix.wialon.domain.entities.ServerTime
import java.util.Calendar
import java.util.Date

/**
 * Day arithmetic on the server clock. A day offset counts days from today: 0 is today, -1 is
 * yesterday.
 */
object ServerTimeUtils {

    /**
     * Divisor from Calendar milliseconds to the UNIX seconds that getEventInterval returns;
     * integer division drops the millisecond remainder.
     */
    private const val MS_IN_SECOND = 1000L

    /**
     * Start of the day [offsetFromNow] days from the day of [timeMs].
     */
    fun getDayDate(offsetFromNow: Int, timeMs: Long): Date {
        // The no-argument instance uses the device's default time zone, unlike the server-zone
        // methods below.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMs
        // DAY_OF_YEAR carries across month and year ends, e.g. an offset of -1 from 1 January
        // gives 31 December of the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, offsetFromNow)
        calendar.toStartOfDay()
        return calendar.time
    }

    /**
     * First and last second (UNIX time, seconds) of the day [offsetFromNow] days from today in the
     * server's time zone.
     */
    fun getEventInterval(offsetFromNow: Int, serverTime: ServerTime): Pair<Long, Long> {
        val calendar = Calendar.getInstance(serverTime.timeZone)
        calendar.timeInMillis = serverTime.timeInMs
        calendar.add(Calendar.DAY_OF_YEAR, offsetFromNow)
        calendar.toStartOfDay()
        val dayStart = calendar.timeInMillis / MS_IN_SECOND
        // The end is the next day's start minus one second, e.g. a start at 00:00:00 gives an end
        // at 23:59:59. Stepping by one calendar day instead of a fixed 86400 seconds means a day
        // shortened or lengthened by a clock change still ends at its own last second.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        val dayEnd = calendar.timeInMillis / MS_IN_SECOND - 1
        return Pair(dayStart, dayEnd)
    }

    /**
     * Minutes passed since the start of today in the server's time zone.
     */
    fun getTodayLastsMinutes(serverTime: ServerTime): Long {
        val calendar = Calendar.getInstance(serverTime.timeZone)
        calendar.timeInMillis = serverTime.timeInMs
        // Seconds are dropped, e.g. 14:35:50 gives 14 * 60 + 35 = 875; midnight gives 0.
        return (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)).toLong()
    }

    /**
     * Clears the time fields so the Calendar points at midnight of its current day in its own time
     * zone; the date fields are left unchanged.
     */
    private fun Calendar.toStartOfDay() {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
