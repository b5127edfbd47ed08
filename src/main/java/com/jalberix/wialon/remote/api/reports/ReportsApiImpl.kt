/*
 * Implements the report calls. report/exec_report is posted directly and its raw answer returned.
 * The PDF export is delegated to a call object that receives this instance. Settings go through a
 * parser function, and cleanup is only queued in the caller's batch.
 */
package com.jalberix.wialon.remote.api.reports

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.remote.api.ApiClient
import com.jalberix.wialon.remote.api.BaseApi
import com.jalberix.wialon.remote.api.ErrorParser
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.batch.BatchBuilder
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.api.postAjax
import com.jalberix.wialon.remote.item.parseReportsSettingsResponse
import com.jalberix.wialon.remote.model.reports.ReportSettingsModel
import com.jalberix.wialon.remote.parser.toJsonTree

class ReportsApiImpl(
    val client: ApiClient
) : BaseApi(), ReportsApi {

    override fun clearReports(builder: BatchBuilder, gson: Gson): BatchBuilder =
        builder.add("report/cleanup_result", JsonObject(), ErrorParser(gson))

    /** Executes the report (report/exec_report); the result stays in the session for the export. */
    override fun generateReport(url: String, paramsJson: String, sid: String): RemoteResponse<*> = withTry {
        val json = client.postAjax(url, "report/exec_report", paramsJson, sid).body?.toJsonTree()
        // An error object becomes the error response. Any other answer is returned as the JSON
        // tree, unchanged and without model parsing.
        parseError(json)?.let { RemoteResponse<JsonElement>(it) } ?: RemoteResponse(json!!)
    }

    override fun exportPdfReport(url: String, paramsJson: String, sid: String): RemoteResponse<ByteArray> =
        withTry { ExportPdfReportCall(url, this, paramsJson, sid).invoke() }

    override fun getReportsSettings(url: String, paramsJson: String, sid: String): RemoteResponse<ReportSettingsModel> =
        withTry { parseReportsSettingsResponse(client.postAjax(url, "unit/get_report_settings", paramsJson, sid)) }
}
