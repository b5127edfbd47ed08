package com.jalberix.wialon.remote.item

/** The user's locale settings: date/time format and the first day of the week. */
class UserLocaleResponse(
    val dateTimeFormate: String,
    val firstWeekDay: Int
)
