/*
 * Holds an optional typed time span whose bounds may be null.
 */
package com.jalberix.wialon.data.repository.history

/**
 * Only type can be reassigned after construction; both times stay fixed.
 */
data class Interval(
    var type: Int? = null,
    val timeFrom: Long? = null,
    val timeTo: Long? = null
)
