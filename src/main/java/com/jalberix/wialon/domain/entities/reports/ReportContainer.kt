package com.jalberix.wialon.domain.entities.reports

/**
 * The report GetReport hands out is the stored report result.
 */
typealias ReportContainer = ReportResult
