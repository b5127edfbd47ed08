/*
 * Pairs a server time value with a time zone.
 */
package com.jalberix.wialon.domain.entities

import java.util.SimpleTimeZone

class ServerTime(val time: Long, val timeZone: SimpleTimeZone) {
    /**
     * Computed once at construction as time times 1000, so 5 gives 5000.
     */
    val timeInMs = time * 1000
}
