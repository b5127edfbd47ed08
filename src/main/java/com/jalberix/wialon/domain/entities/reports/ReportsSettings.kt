/*
 * Data class of three nullable Int speeding settings: mode, limit and minimum duration.
 */
package com.jalberix.wialon.domain.entities.reports

data class ReportsSettings (
        var speedingMode: Int?,
        var speedLimit: Int?,
        var speedingMinDuration: Int?)
