/*
 * Remote source for report PDFs as raw bytes and for a unit's report settings; every call takes
 * the session id.
 */
package com.jalberix.wialon.data.repository.reports

interface ReportsRemote {
    /**
     * reportObjectSecId defaults to 0, which the repository sends for unit and group templates.
     */
    fun generateReport(itemId: Long,
                       resourceId: Long,
                       templateId: Long,
                       intervalFrom: Long,
                       intervalTo: Long,
                       timeZoneOffset: Int,
                       lang: String,
                       pageOrientation: String,
                       sid: String,
                       reportObjectSecId: Long = 0): ByteArray
    fun getReportsSettings(unitId: Long, sid: String): ReportsSettingsData
}
