/*
 * Report contract. generateReport takes an item, its resource, a template, a time interval and a
 * page orientation, and returns the stored result directly. getTemplates fetches the templates,
 * and getCachedTemplates reads what was kept; both may give null.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.reports.ReportResult
import com.jalberix.wialon.domain.entities.reports.ReportsSettings
import com.jalberix.wialon.domain.entities.reports.Template

interface ReportsRepository {
    fun generateReport(
        itemId: Long,
        itemResourceId: Long,
        name: String,
        template: Template,
        intervalFrom: Long,
        intervalTo: Long,
        pageOrientation: String
    ): ReportResult
    /**
     * False while a report is being generated.
     */
    fun isReportAvailable(): Boolean
    /**
     * Settings are looked up by unit id alone, with no template or interval.
     */
    fun getReportsSettings(unitId: Long): ReportsSettings
    /**
     * Loads the templates from the server and caches them in the session.
     */
    fun getTemplates(): List<Template>?
    fun getCachedTemplates(): List<Template>?
    fun getReportResult(): ReportResult?
}
