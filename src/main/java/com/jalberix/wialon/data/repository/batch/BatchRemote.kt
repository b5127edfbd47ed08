/*
 * Declares the remote calls for batched server work: report template bindings, user properties,
 * adding or removing monitored units and groups, post-login setup and unit info setup. Every call
 * takes the session id as an argument.
 */
package com.jalberix.wialon.data.repository.batch

import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.wialon.ItemType

interface BatchRemote {
    fun getReportTemplatesWithBindings(templates: List<ReportTemplateData>, sid: String): List<ReportTemplateData>
    fun updateUserProperties(itemId: Long, properties: Map<String, String>, sid: String)
    /**
     * Results come back grouped by ItemType as untyped lists, so callers must cast each element to
     * the type they expect.
     */
    fun updateMonitoringGroups(itemId: Long, addUnits: List<Long>, removeUnits: List<Long>, addGroups: List<Long>, removeGroups: List<Long>, monitoringGroups: Map<Long, List<Long>>, monitoringMode: MonitoringMode, sid: String, isLocalLower2304: Boolean): Map<ItemType, List<Any>>
    fun updateMonitoringUnits(itemId: Long, addUnits: List<Long>, removeUnits: List<Long>, monitoringUnits: List<Long>, monitoringMode: MonitoringMode, sid: String, isLocalLower2304: Boolean): Map<ItemType, List<Any>>
    fun doPostLoginInitialization(userId: Long, resourceId: Long, mapZones: HashMap<Long, List<Long>>, zonesFlags: Int,
                                  timeZoneOffset: Int, deviceDensity: Int, isLocalVersionLowerThan2304: Boolean, sid: String): DataToUpdatePostLogin

    fun unitInfoInitialization(addUnit: Long, removeUnit: Long?, sid: String): Map<ItemType, List<Any>>
}
