/*
 * Detailed report template with a text template type and optional bindings and resource.
 */
package com.jalberix.wialon.data.repository.reports

class ReportTemplateDetailsData(
        val id: Long,
        val name: String,
        val templateType: String,
        val bindings: BindingData?,
        var resourceId: Long? = null
)
