/*
 * Summary of a report template: owning resource, item type and optional bindings.
 */
package com.jalberix.wialon.data.repository.reports

class ReportTemplateData (
        val id: Long,
        val itemType: ItemTypeData,
        val name: String,
        val resourceId: Long,
        var bindings: BindingData? = null
)
