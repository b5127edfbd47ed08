/*
 * Copies speeding report settings into ReportsSettingsData field for field, keeping nulls.
 */
package com.jalberix.wialon.remote.reports

import com.jalberix.wialon.data.repository.reports.ReportsSettingsData
import com.jalberix.wialon.remote.model.reports.ReportSettingsModel

fun ReportSettingsModel.toData(): ReportsSettingsData =
    ReportsSettingsData(speedingMode, speedLimit, speedingMinDuration)
