/*
 * Parses a report templates response. After an error check, it walks the items array and collects
 * template models from each element that is an object carrying an id, then converts them all to
 * data.
 */
package com.jalberix.wialon.remote.api.reports

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.remote.api.RemoteResponse
import com.jalberix.wialon.remote.api.ResponseParser
import com.jalberix.wialon.remote.api.parseError
import com.jalberix.wialon.remote.item.parseReportTemplate
import com.jalberix.wialon.remote.item.toReportTemplatesDataList
import com.jalberix.wialon.remote.model.reports.ReportTemplateModel
import com.jalberix.wialon.remote.parser.check

class ReportsParser(gson: Gson) : ResponseParser<List<ReportTemplateData>>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<List<ReportTemplateData>> {
        val gson = Gson()
        return parseError(je)?.let { e -> RemoteResponse<List<ReportTemplateData>>(e) } ?: run {
            val jo = je!!.asJsonObject
            // If check yields null for items, the !! throws instead of returning an empty list.
            val items = check(jo, "items") { it.asJsonArray }!!
            val res = mutableListOf<ReportTemplateModel>()
            items.forEach { j ->
                if (j is JsonObject && j.has("id")) {
                    // One element may yield several models, and all of them are added; a null
                    // result adds nothing.
                    gson.parseReportTemplate(j)?.run { res.addAll(this) }
                }
            }
            RemoteResponse(res.toReportTemplatesDataList())
        }
    }
}
