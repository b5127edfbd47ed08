package com.jalberix.wialon.remote.model.reports

/** A unit's report settings (speeding detection). */
class ReportSettingsModel(
    val speedingMode: Int? = null,
    val speedLimit: Int? = null,
    val speedingMinDuration: Int? = null
)
