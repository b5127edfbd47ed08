package com.jalberix.wialon.domain.entities.reports

/**
 * A generated report: path of the stored PDF file.
 */
data class ReportResult(val path: String)
