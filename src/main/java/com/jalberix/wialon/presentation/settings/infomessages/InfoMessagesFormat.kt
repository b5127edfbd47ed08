/*
 * Builds a new formatter on every call, so one call's time zone never carries over into another.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import com.jalberix.wialon.domain.entities.ServerTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A message's creation time (server seconds) as date and time in the server's zone, "" when unknown. */
internal fun formatMessageTime(creationTime: Long?, serverTime: ServerTime?): String {
    creationTime ?: return ""
    val format = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    serverTime?.let { format.timeZone = it.timeZone }
    // Seconds times 1000 gives Date's milliseconds; for example, 60 formats as 01.01.1970 00:01 in
    // a UTC zone.
    return format.format(Date(creationTime * 1000))
}
