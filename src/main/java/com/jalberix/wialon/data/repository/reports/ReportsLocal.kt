/*
 * Device storage for the latest report file, written from raw bytes and clearable.
 */
package com.jalberix.wialon.data.repository.reports

/**
 * The file of the last built report.
 */
interface ReportsLocal {
    /**
     * Writes the report under [fileName] and returns its absolute path.
     */
    fun updateReportResult(reportData: ByteArray, fileName: String): String

    fun getReportResult(): String

    fun clear()
}
