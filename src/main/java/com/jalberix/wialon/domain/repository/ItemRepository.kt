/*
 * Declares access to monitoring items: resources, groups and units, unit states, messages and
 * positions, unit property edits, data-flag updates and per-unit video settings. SearchVideoUnits
 * calls searchVideoUnits and getVideoSettings, and UpdateUnitVideoSettings calls
 * updateVideoSettings.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.Parameter
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.Resource
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.UnitState

interface ItemRepository {
    fun searchResources(): List<Resource>
    fun searchGroups(): List<Group>
    fun searchUnits(): List<SimpleUnit>
    fun getUnits(isRefreshRequired: Boolean): List<AppUnit>
    fun getAllUnits():List<AppUnit>
    fun getGroupedUnits(isRefreshRequired: Boolean): Map<Group, List<AppUnit>>
    fun getMonitoringUnitsCount(): Long
    fun getUnit(unitId: Long): AppUnit
    fun getUnitState(unitId: Long): UnitState?
    fun areNewMonitoringItemsAvailable(isResource: Boolean): Boolean
    fun updateSessionItems(silent: Boolean)
    /**
     * This one takes an explicit session id and may return null.
     */
    fun loadMessages(sid: String, unitId: Long, from: Long, to: Long): List<Position>?
    fun getPositionForPlaybackTime(time: Long): Position?
    fun loadUnitImageDefaultLibrary(): List<String>
    fun updateUnitIcon(unitId: Long, iconUrl: String)
    fun updateUnitName(unitId: Long, name: String)
    fun updateUnitProperties(unitId: Long, unitName: String?, unitIcon: String?, isIconRotated: Boolean?)
    fun updateIconRotation(unitId: Long, isIconRotated: Boolean)
    fun getHardware(hardwareId: Long, sid: String): String?
    fun updateDataFlagsPositionData(unitIds: List<Long>?, isEnable: Boolean): List<List<Parameter>?>
    fun updateDataFlagsParametersMessage(unitIds: List<Long>, isEnable: Boolean): List<List<Parameter>?>
    /**
     * The map is keyed by unit id. The first Triple element is nullable here and in
     * updateVideoSettings.
     */
    fun getVideoSettings(unitIds: LongArray): Map<Long, List<Triple<Int?, Int, String>>>
    fun saveVideoMapUnitID(unitId: Long?)
    /**
     * Both the map and each unit's state may be null.
     */
    fun getUnitStates(): Map<Long, UnitState?>?
    fun updateVideoSettings(unitId: Long, settings: List<Triple<Int?, Int, String>>)
    fun searchVideoUnits(): List<AppUnit>
}
