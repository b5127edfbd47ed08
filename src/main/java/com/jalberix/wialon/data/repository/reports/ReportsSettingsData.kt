package com.jalberix.wialon.data.repository.reports

/**
 * Speeding settings of a unit used by its reports: the speeding mode, the speed limit and the
 * shortest speeding that counts.
 */
data class ReportsSettingsData(
    val speedingMode: Int?,
    val speedLimit: Int?,
    val speedingMinDuration: Int?
)
