/*
 * Maps integer monitoring modes to enum constants and to analytics labels.
 */
package com.jalberix.wialon.data.model

enum class MonitoringMode(val mode: Int) {
    ALL(0),
    WEB(1),
    MANUAL(2),
    NOT_SET(-1);

    companion object {
        private val map = values().associate { it.mode to it }
        /**
         * Unmatched integers fall back to NOT_SET, so fromInt(5) and fromInt(-1) both give
         * NOT_SET.
         */
        fun fromInt(type: Int) = map[type] ?: NOT_SET

        /**
         * The exhaustive when means a new constant must be given its own label here.
         */
        fun toAnalyticsString(mode: MonitoringMode): String {
            return when (mode) {
                ALL -> "all"
                WEB -> "web"
                MANUAL -> "manual"
                NOT_SET -> ""
            }
        }
    }
}
