/*
 * Holds one daylight saving rule as mutable start and end fields that callers fill through the two
 * update methods. Every field starts at zero, so until updateStartTime sets a non-zero start day
 * the object describes no daylight saving.
 */
package com.jalberix.wialon.local.session

/**
 * Start and end rules of a daylight saving period in the form java.util.SimpleTimeZone takes
 * them: month is zero-based, a positive day with a day of week is the n-th such weekday of the
 * month, -1 the last one, and day of week 0 makes the day an exact day of month. Times are in
 * milliseconds after midnight; the time modes are the SimpleTimeZone WALL_TIME (0),
 * STANDARD_TIME (1) and UTC_TIME (2). A start day of 0 means no daylight saving.
 */
class DaylightSavingsTime {
    var mStartMonth = 0
    var mStartDay = 0
    var mStartDayOfWeek = 0
    var mStartTime = 0
    var mStartTimeMode = 0
    var mEndMonth = 0
    var mEndDay = 0
    var mEndDayOfWeek = 0
    var mEndTime = 0
    var mEndTimeMode = 0
    /** The shift in milliseconds, one hour. */
    var mDaylightSavings = 3600000

    /**
     * Overwrites the four start fields together but never touches mStartTimeMode. The time
     * defaults to 0, so leaving it out starts the period at midnight.
     */
    fun updateStartTime(month: Int, day: Int, dayOfWeek: Int, time: Int = 0) {
        mStartMonth = month
        mStartDay = day
        mStartDayOfWeek = dayOfWeek
        mStartTime = time
    }

    /**
     * The same for the end fields. mEndTimeMode is also left as it was, so it stays 0 unless it is
     * set directly.
     */
    fun updateEndTime(month: Int, day: Int, dayOfWeek: Int, time: Int = 0) {
        mEndMonth = month
        mEndDay = day
        mEndDayOfWeek = dayOfWeek
        mEndTime = time
    }
}
