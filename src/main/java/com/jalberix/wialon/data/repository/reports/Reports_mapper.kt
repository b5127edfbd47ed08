/*
 * Converts report data objects into domain entities: templates one by one with their bindings, and
 * settings field by field.
 */
package com.jalberix.wialon.data.repository.reports

import com.jalberix.wialon.domain.entities.reports.Bindings
import com.jalberix.wialon.domain.entities.reports.ItemType
import com.jalberix.wialon.domain.entities.reports.ReportsSettings
import com.jalberix.wialon.domain.entities.reports.Template

fun Collection<ReportTemplateData>.toDomain(): List<Template>
        = map { it.toDomain() }

/**
 * The item type is matched by enum name, so the ItemType constants must share names with
 * ItemTypeData or valueOf throws IllegalArgumentException. Null bindings still produce a Bindings
 * with all five lists null.
 */
fun ReportTemplateData.toDomain(): Template
        = Template(
        id,
        ItemType.valueOf(itemType.name),
        name,
        resourceId,
        Bindings(this.bindings?.unitBindings,
                this.bindings?.groupBindings,
                this.bindings?.unitsByGroupBindings,
                this.bindings?.geoFencesBinding,
                this.bindings?.geoFencesGroupBinding))


fun toDomain(reportsSettings: ReportsSettingsData): ReportsSettings =
        ReportsSettings(reportsSettings.speedingMode, reportsSettings.speedLimit, reportsSettings.speedingMinDuration)
