package com.jalberix.wialon.presentation.main.units.history

import com.jalberix.wialon.domain.entities.ServerTime

/**
 * One day of the history calendar strip: the server time of that day and its distance in days from
 * today (0 today, -1 yesterday, ...).
 */
data class Calendar(
    val date: ServerTime,
    val offsetFromNow: Int
)
