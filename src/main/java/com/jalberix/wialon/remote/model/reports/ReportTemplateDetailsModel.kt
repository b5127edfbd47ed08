package com.jalberix.wialon.remote.model.reports

/** A template of report/get_report_data; params is JSON text holding its bindings. */
class ReportTemplateDetailsModel(
    val id: Long,
    val name: String,
    val templateType: String,
    val params: String
)
