/*
 * Nullable timestamped coordinate pair.
 */
package com.jalberix.wialon.data.model.item

data class Point(
    var timeMs: Long? = null,
    var y: Double? = null,
    var x: Double? = null
) {

    /**
     * Truncates milliseconds, so 1999 gives 1, and null stays null.
     */
    val timeSec: Long? get() = timeMs?.div(1000)
}
