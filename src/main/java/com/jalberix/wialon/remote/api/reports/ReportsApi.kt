/*
 * Declares the report calls. generateReport must run before exportPdfReport can return the PDF
 * bytes. clearReports only queues a cleanup in a batch, and settings are read separately.
 */
package com.jalberix.wialon.remote.api.reports

import com.google.gson.Gson
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.model.reports.ReportSettingsModel

interface ReportsApi {

    /** Queues report/cleanup_result: drops the session's executed report. */
    fun clearReports(builder: BatchBuilder, gson: Gson): BatchBuilder

    /**
     * The answer type is left open; the implementation returns the raw JSON tree.
     */
    fun generateReport(url: String, paramsJson: String, sid: String): RemoteResponse<*>

    fun exportPdfReport(url: String, paramsJson: String, sid: String): RemoteResponse<ByteArray>

    fun getReportsSettings(url: String, paramsJson: String, sid: String): RemoteResponse<ReportSettingsModel>
}
