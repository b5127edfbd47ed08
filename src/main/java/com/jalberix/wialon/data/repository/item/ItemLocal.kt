/*
 * Declares the local store contract for units, groups, sensors and unit states: single-field unit
 * updates, bulk inserts and removals, queries split by a hosting flag, session list updates, and
 * clearing the whole store.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.wialon.ItemType

interface ItemLocal {
    fun updateUnitName(unitId: Long, name: String)
    fun updateUnitIcon(unitId: Long, iconUrl: String)
    fun updateIconRotation(unitId: Long, isRotated: Boolean)
    fun getUnit(id: Long): UnitData
    fun updateUnitsFields(units: List<UnitData>)
    fun removeGroups(groups: List<Long>, units: List<Long>)
    fun removeUnits(units: List<Long>)
    fun getSensors(unitId: Long): List<SensorData>
    fun getGroupsId(): List<Long>
    fun getUnits(isHosting: Boolean): List<UnitData>
    fun getGroupedUnits(isHosting: Boolean): Map<GroupData, List<UnitData>>
    fun clear()
    /**
     * Takes lists keyed by ItemType, the same keyed shape that the ItemRemote session calls
     * return, but typed as List<Any> rather than List<*>.
     */
    fun insertMonitoringItems(items: Map<ItemType, List<Any>>)
    fun getMonitoringUnitsCount(): Long
    /**
     * The whole-map query can return null, and so can the single-unit lookup below it.
     */
    fun getUnitStates(): Map<Long, UnitState>?
    fun getUnitState(unitId: Long): UnitState?
    fun updateUnitsStates(unitsState: List<UnitState>)
    fun getAllUnits(): List<UnitData>
    fun getAllFuelSensors(): List<SensorData>
    fun updateSessionUnits(addUnits: List<UnitData>, removeIds: List<Long>)
    fun updateSessionGroups(groups: List<GroupData>, removeUds: List<Long>)
}
