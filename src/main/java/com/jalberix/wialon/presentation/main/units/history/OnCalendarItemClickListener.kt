/*
 * One callback that receives the whole tapped Calendar entry.
 */
package com.jalberix.wialon.presentation.main.units.history

/**
 * Told which day of the calendar strip was tapped.
 */
interface OnCalendarItemClickListener {
    fun onItemClick(calendarDate: Calendar)
}
