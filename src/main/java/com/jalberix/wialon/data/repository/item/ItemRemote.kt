/*
 * Declares the server-side contract for monitoring items. It covers loading messages, events,
 * units, groups, resources, templates and libraries, and updating unit names, icons, monitoring
 * lists, video settings and data flags. Each method takes a session id string sid. Calls that
 * change which items the session covers (addNewUnits, updateSessionItems,
 * updateDataFlagsParametersMessage, updateDataFlagsPositionData) return the resulting items
 * grouped by ItemType.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.MonitoringMode
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.model.ProfileTypeLibraryItemData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.ReportTemplateData
import com.jalberix.wialon.data.wialon.ItemType

interface ItemRemote {
    /**
     * Callers that pass only the time range get the defaults: loadLocations false and loadCount
     * 0xffffffffL, the largest unsigned 32-bit value.
     */
    fun loadMessages(sid: String, itemId: Long, timeFrom: Long, timeTo: Long, loadLocations: Boolean = false, loadCount: Long = 0xffffffffL): List<PositionData>
    /**
     * Returns item events together with unit state events as a Pair, while loadAvlEvents below
     * returns only the item events for the same per-type id sets.
     */
    fun loadNewAvlEvents(sessionIds: Map<ItemType, Set<Long>>, sid: String): Pair<SortedItemEvents, UnitsStateEvents>
    fun loadAvlEvents(sessionIds: Map<ItemType, Set<Long>>, sid: String): SortedItemEvents
    /**
     * The items list may be null, while monitoringUnits is required; isLocalLower2304 is passed
     * through as given.
     */
    fun addNewUnits(userId: Long, items: List<Long>?, monitoringUnits: List<Long>, sid: String, isLocalLower2304: Boolean): Map<ItemType, List<*>>
    fun updateName(itemId: Long, name: String, sid: String)
    fun updateUnitIcon(unitId: Long, name: String, sid: String)
    fun updateIconRotation(unitId: Long, isRotated: Boolean, sid: String)
    /**
     * Unlike the three single-property updates above, this takes name, icon and rotation in one
     * call, each of them nullable.
     */
    fun updateUnitProperties(unitId: Long, unitName: String?, unitIcon: String?, iconRotated: Boolean?, sid: String)
    /**
     * Each Triple has a nullable Int, an Int and a String, the same element type that
     * getVideoSettings returns per unit id.
     */
    fun updateVideoSettings(sid: String, itemId: Long, settings: List<Triple<Int?, Int, String>>)
    fun updateNewMobileMonitoringMode(mode: MonitoringMode, unitId: Long, sid: String)
    fun updateMobileMonitoringPropertyOnFirstLogin(userId: Long, monitoringUnits: List<Long>, sid: String)
    fun updateMobileMonitoringList(unitsIdsList: List<Long>, userId: Long, sid: String)
    /**
     * The map goes from a Long key to a list of unit ids, unlike updateMobileMonitoringList, which
     * takes one flat list.
     */
    fun updateMobileMonitoringGroup(unitsIdsList: Map<Long, List<Long>>, userId: Long, sid: String)
    fun clearNewUnits(itemId: Long, sid: String)
    /**
     * All four add and remove lists are nullable, so a caller can change units only, groups only,
     * or both in one call.
     */
    fun updateSessionItems(addUnits: List<Long>?, removeUnits: List<Long>?, addGroups: List<Long>?, removeGroups: List<Long>?, sid: String, isLocalLower2304: Boolean): Map<ItemType, List<*>>
    fun loadCheckUpdates(lang: String, measure: Int, sid: String): UnitsStateEvents
    fun loadAllUnits(sid: String): List<UnitData>
    fun loadAllUnitsWithVideoParamsProperty(sid: String): List<UnitData>
    fun loadNotificationTemplate(resourceId: Long, sid: String): List<NotificationData>
    fun loadAllGroups(sid: String): List<GroupData>
    fun loadReportsTemplate(resourceId: Long, sid: String): List<ReportTemplateData>
    /**
     * This is the only method that declares a thrown exception. The annotation makes
     * EnterpriseException a checked exception for Java callers.
     */
    @Throws(EnterpriseException::class)
    fun loadTypeLibrary(sid: String): List<ProfileTypeLibraryItemData>
    fun loadHardwareType(hardwareId: Long, sid: String): String
    fun loadUnitImageDefaultLibrary(sid: String): List<String>
    fun changeGeofencePreferences(itemId: Long, param: String, sid: String)
    fun loadAllResources(sid: String): List<ResourceData>
    /**
     * Switches one data-flag kind on or off for the given units, according to enable, and returns
     * the resulting items grouped by type, like updateDataFlagsPositionData below.
     */
    fun updateDataFlagsParametersMessage(unitIds: List<Long>, enable: Boolean, sid: String): Map<ItemType, List<*>>
    fun updateDataFlagsPositionData(unitIds: List<Long>, enable: Boolean, sid: String): Map<ItemType, List<*>>
    fun getVideoSettings(unitIds: LongArray, sid: String): Map<Long, List<Triple<Int?, Int, String>>>
}
