/*
 * Implements ReportsRemote over ReportsApi, with every request sent to urlHelper.getApiUrl() and
 * every response passed through checkError. generateReport makes two calls in order on the same
 * sid. The first executes a report for the given resource, template and objects over a time
 * interval. The second exports the result, and its checked value is returned as bytes.
 * getReportsSettings sends one item id and maps the checked response with toData.
 */
package com.jalberix.wialon.remote.reports

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.reports.ReportsSettingsData
import com.jalberix.wialon.remote.api.BaseService
import com.jalberix.wialon.remote.api.reports.ReportsApi

class ReportsService(
    private val reportsApi: ReportsApi,
    private val urlHelper: UrlHelper
) : BaseService(), ReportsRemote {
    override fun generateReport(
        reportObjectId: Long, resourceId: Long, templateId: Long, intervalFrom: Long,
        intervalTo: Long, timeZoneOffset: Int, lang: String, pageOrientation: String,
        sid: String, reportObjectSecId: Long
    ): ByteArray {
        // execute report
        val executeReportParams = JsonObject()
        executeReportParams.addProperty("reportResourceId", resourceId)
        executeReportParams.addProperty("reportTemplateId", templateId)
        executeReportParams.addProperty("reportObjectId", reportObjectId)
        executeReportParams.addProperty("reportObjectSecId", reportObjectSecId)
        // Integer division by 1000, for example 10800000 becomes 10800, and any remainder is
        // dropped.
        executeReportParams.addProperty("tzOffset", timeZoneOffset / 1000)
        executeReportParams.addProperty("language", lang)
        // reportTemplate is added as an explicit JSON null, so the key is present in the body
        // rather than omitted.
        executeReportParams.add("reportTemplate", JsonNull.INSTANCE)

        // interval
        val interval = JsonObject()
        // Both bounds are divided by 1000, for example 1700000000500 becomes 1700000000; flags is
        // fixed at 0.
        interval.addProperty("from", intervalFrom / 1000)
        interval.addProperty("to", intervalTo / 1000)
        interval.addProperty("flags", 0)

        executeReportParams.add("interval", interval)
        // The execution response is only passed through checkError and its value is unused. The
        // export parameters name no template, object or interval, so this call must come first
        // under the same sid.
        checkError(
            reportsApi.generateReport(
                urlHelper.getApiUrl(),
                executeReportParams.toString(), sid
            )
        )

        return checkError(
            reportsApi.exportPdfReport(
                urlHelper.getApiUrl(), JsonObject().apply {
                    // Only pageOrientation comes from the caller. The page size is fixed to a4,
                    // attachMap is "1", and the other switches are "0" strings, while format is
                    // sent as a number.
                    addProperty("format", 2)
                    addProperty("compress", "0")
                    addProperty("pageOrientation", pageOrientation)
                    addProperty("pageSize", "a4")
                    addProperty("pageWidth", "0")
                    addProperty("attachMap", "1")
                    addProperty("extendBounds", "0")
                    addProperty("hideMapBasis", "0")
                    addProperty("outputFileName", "Online_report")
                }.toString(), sid
            )
        )
    }

    /**
     * The body holds only itemId set to unitId, and the checked response is converted with toData.
     */
    override fun getReportsSettings(unitId: Long, sid: String): ReportsSettingsData =
        JsonObject().apply {
            addProperty("itemId", unitId)
        }.run {
            checkError(reportsApi.getReportsSettings(urlHelper.getApiUrl(), toString(), sid))
        }.toData()
}
