/*
 * ItemStorage keeps the local copy of monitored units and groups, writing incoming unit, group,
 * sensor, command, position and state data through the DAOs and reading it back as data models.
 * Beside the database it holds in-memory state: last message times per unit, and the latest custom
 * fields, admin fields, parameters, drivers and trailers. Readers attach this memory to rows, so
 * getUnit shows those extras only after updateUnitsFields has stored them. clear() resets only
 * this memory and leaves database rows alone. Field changes are gathered into one string of UPDATE
 * statements and passed with the entity lists to a single DAO call.
 */
package com.jalberix.wialon.local.item

import android.database.DatabaseUtils

import androidx.sqlite.db.SimpleSQLiteQuery

import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ParameterData
import com.jalberix.wialon.data.model.SensorData
import com.jalberix.wialon.data.model.item.Driver
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.Trailer
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.local.command.CommandDao
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter
import com.jalberix.wialon.local.sensor.ProfileFieldEntity
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.session.MonitoringDao
import com.jalberix.wialon.local.unitstate.UnitStateDao

class ItemStorage(
    private val itemDao: ItemDao,
    private val unitStateDao: UnitStateDao,
    private val commandDao: CommandDao,
    private val monitoringDao: MonitoringDao
) : ItemLocal {

    /**
     * Unit id to last message time, kept only in memory; filled by updateSessionUnits and
     * updateUnitsFields and copied onto every UnitData the getters return.
     */
    var lastUpdated: MutableMap<Long, Long> = mutableMapOf()
    /**
     * Holds the last non-null map seen in updateUnitsFields, whichever unit sent it, and getUnit
     * hands it to any unit it builds; adminFields, drivers and trailer work the same way.
     */
    var customFields: Map<Long, Pair<String, String>>? = null
    var adminFields: Map<Long, Pair<String, String>>? = null
    /**
     * Parameters collected for currentUnitId; consecutive updates for the same unit append, and an
     * update for another unit replaces the list.
     */
    var parameters: MutableList<ParameterData>? = null
    var currentUnitId: Long? = null
    var drivers: List<Driver>? = null
    var trailer: List<Trailer>? = null

    override fun removeGroups(groups: List<Long>, units: List<Long>) {
        itemDao.removeGroups(groups, units)
    }

    override fun removeUnits(units: List<Long>) {
        itemDao.removeUnits(units)
    }

    override fun clear() {
        lastUpdated.clear()
        customFields = null
        adminFields = null
        // Cleared in place rather than set to null, so a later append for the same unit id would
        // start from an empty list, but clearing currentUnitId forces the next update to replace
        // it anyway.
        parameters?.clear()
        currentUnitId = null
        drivers = null
        trailer = null
    }

    override fun getSensors(unitId: Long): List<SensorData> {
        return itemDao.getSensors(unitId).toData()
    }

    /**
     * Builds the group-to-units map from the DAO, then stamps each unit with its in-memory message
     * time.
     */
    override fun getGroupedUnits(isHosting: Boolean): MutableMap<GroupData, List<UnitData>> {
        val groupedUnits = itemDao.getGroupedUnits(isHosting).convertToGroupedUnits().toMutableMap()
        for (item in groupedUnits) {
            item.value.forEach { unit -> unit.messageTime = lastUpdated[unit.id] }
        }
        val openedGroupIds = monitoringDao.getGroupsIds(isHosting)
        val groups = itemDao.getGroups().associateBy { it.id }
        // These are the ids of groups that already have units, checked against the opened group
        // ids below.
        val units = groupedUnits.keys.map { it.id }
        // Opened groups that have no units still get an empty entry
        for (groupId in openedGroupIds) {
            // Example: opened ids [5, 7, 9], group 5 already has units, only 7 exists in the
            // groups table: 7 is added with an empty list, 5 keeps its units and 9 is skipped.
            if (!units.contains(groupId) && groups.containsKey(groupId)) {
                groupedUnits[groups[groupId]!!.toData()] = emptyList()
            }
        }

        return groupedUnits
    }

    /**
     * Casts the lists without checking their element type and passes no ids to remove, so this
     * only adds or replaces items.
     */
    override fun insertMonitoringItems(items: Map<ItemType, List<Any>>) {
        if (items.containsKey(ItemType.AVL_UNIT)) {
            updateSessionUnits(items[ItemType.AVL_UNIT] as List<UnitData>, emptyList())
        }
        if (items.containsKey(ItemType.AVL_UNIT_GROUP)) {
            updateSessionGroups(items[ItemType.AVL_UNIT_GROUP] as List<GroupData>, emptyList())
        }
    }

    override fun updateSessionUnits(addUnits: List<UnitData>, removeIds: List<Long>) {
        val units = addUnits.toUnitWithPositionList()
        val commands = addUnits.toCommands()
        val sensors = addUnits.toSensors()
        // A null message time leaves any earlier stored time in place.
        addUnits.forEach { unit ->
            if (unit.messageTime != null) {
                lastUpdated[unit.id] = unit.messageTime!!
            }
        }
        // Sensors are written first, then units with removals, then commands.
        itemDao.insertSensors(sensors)
        itemDao.updateSessionUnits(units, removeIds)
        commandDao.insertCommands(commands)
    }

    override fun updateSessionGroups(groups: List<GroupData>, removeIds: List<Long>) {
        val groupsList = groups.toGroupEntityList()
        itemDao.updateSessionGroups(groupsList, removeIds)
    }

    override fun getUnit(id: Long): UnitData {
        val sensors = itemDao.getSensors(id)
        val profileFields = itemDao.getProfileFields(id)
        val unitWithPosition = itemDao.getUnitWithPosition(id)
        // The unit row must exist; a missing row ends in a NullPointerException from the !! here.
        val unitData = unitWithPosition!!.toData(
            sensors, profileFields, customFields, adminFields, parameters, drivers, trailer
        )
        unitData.messageTime = lastUpdated[id]
        return unitData
    }

    override fun getUnits(isHosting: Boolean): List<UnitData> {
        // Both branches pass the hosting flag; only the hosting case uses the DAO query named
        // getUnits.
        val units = if (isHosting) {
            itemDao.getUnits(isHosting).toUnitWithPositionDataList()
        } else {
            itemDao.getUnitsWithoutUpdated(isHosting).toUnitWithPositionDataList()
        }
        units.forEach { unit -> unit.messageTime = lastUpdated[unit.id] }
        return units
    }

    override fun getAllUnits(): List<UnitData> {
        val units = itemDao.getAllUnits().toUnitWithPositionDataList()
        units.forEach { unit -> unit.messageTime = lastUpdated[unit.id] }
        return units
    }

    override fun getGroupsId(): List<Long> {
        val groups = itemDao.getGroups()
        return groups.map { it.id }
    }

    override fun updateUnitsStates(unitsState: List<UnitState>) {
        // States with ignition but no from only update ignition; states with neither ignition nor
        // from are dropped.
        val withoutFrom = unitsState.filter { edata -> edata.ignition != null && edata.from == null }
        val withFrom = unitsState.filter { edata -> edata.from != null }
        val states = getUnitStates()
        // Missing values are taken over from the stored state
        for (available in withFrom) {
            if (available.ignition == null) {
                available.ignition = states?.get(available.id)?.ignition
            }
            if (available.fuelLevel.isNullOrEmpty()) {
                available.fuelLevel = states?.get(available.id)?.fuelLevel
            }
        }
        unitStateDao.insertUnitState(withFrom.toDao())
        withoutFrom.forEach { data -> unitStateDao.updateIgnition(data.id, data.ignition!!) }
    }


    /**
     * Walks every unit once, updating the in-memory state and collecting entities and SQL, then
     * makes one DAO call with all of it.
     */
    override fun updateUnitsFields(unitsData: List<UnitData>) {
        val updateSensorId = mutableSetOf<Long>()
        val commands = mutableListOf<CommandEntity>()
        val position = mutableListOf<PositionEntity>()
        val sensors = mutableListOf<SensorEntity>()
        val profileField = mutableListOf<ProfileFieldEntity>()
        var queryString = ""
        unitsData.forEach { data ->
            data.customFields?.let {
                customFields = it
            }
            data.parameters?.let {
                // Example: unit 1 with [a], then unit 1 with [b], gives [a, b]; then unit 2 with
                // [c] gives [c] and currentUnitId 2.
                if (currentUnitId == null || currentUnitId != data.id) {
                    parameters = data.parameters?.toMutableList()
                    currentUnitId = data.id
                } else {
                    parameters?.addAll(data.parameters!!)
                }
            }
            data.adminFields?.let { adminFields = it }
            if (data.drivers != null) {
                drivers = data.drivers
            }
            if (data.trailer != null) {
                trailer = data.trailer
            }
            data.messageTime?.let { lastUpdated[data.id] = it }
            data.position?.let { position.add(it.toEntity(data.id)) }
            data.commands?.let {
                // Ids of units whose commands came in are collected in a set and passed to the DAO
                // with the new commands.
                updateSensorId.add(data.id)
                commands.addAll(it.toCommandEntity(data.id))
            }
            data.sensors?.let { sensors.addAll(it.toSensorEntityList()) }
            data.profileFields?.let { profileField.addAll(it.toProfileFieldsEntityList()) }
            val update = createUnitUpdateQuery(data)
            queryString += update
        }
        // No column changed on any unit means no query, so the DAO receives null.
        val query = if (queryString.isNotEmpty()) SimpleSQLiteQuery(queryString) else null
        itemDao.updatedItemFields(position, sensors, profileField, query, updateSensorId, commands)
    }

    override fun getAllFuelSensors(): List<SensorData> {
        return itemDao.getAllFuelSensors().toData()
    }

    override fun getUnitStates(): Map<Long, UnitState>? {
        return unitStateDao.getUnitStates()?.toData()
    }

    override fun getUnitState(unitId: Long): UnitState? {
        return unitStateDao.getUnitState(unitId)?.toData()
    }

    /**
     * Builds one UPDATE for the unit from its non-null fields; String values are quoted and
     * escaped with sqlEscapeString, and other values go in through their string form. Example: id
     * 10 with name "Truck" and mileageCounter 2 gives UPDATE units SET name = 'Truck',
     * mileageCounter = 2 WHERE id = 10; with a trailing space so statements can be joined.
     */
    private fun createUnitUpdateQuery(unit: UnitData): String {
        val unitId = unit.id
        var updateValues = ""
        unit.getNotNullFields().forEach {
            var field = it.value!!
            if (field is String) {
                field = DatabaseUtils.sqlEscapeString(field)
            }
            val value = getColumn(it.key, field)
            if (value.isNotEmpty()) {
                if (updateValues.isNotEmpty()) updateValues += ", "
                updateValues += value
            }
        }
        // Returns an empty string when no field maps to a column, so the unit adds nothing to the
        // batch.
        if (updateValues.isEmpty()) return ""
        return "UPDATE units SET $updateValues WHERE id = $unitId; "
    }

    private fun getColumn(field: ItemData.Field, value: Any): String {
        return when (field) {
            ItemData.Field.UID -> "uid = $value"
            ItemData.Field.NAME -> "name = $value"
            ItemData.Field.HARDWARE -> "hardware = $value"
            ItemData.Field.FIRST_PHONE -> "firstPhoneNumber = $value"
            ItemData.Field.SECOND_PHONE -> "secondPhoneNumber = $value"
            ItemData.Field.ICON_URL -> "iconUrl = $value"
            // The property object is serialized by the converter and the result escaped here,
            // because the caller escapes only String values.
            ItemData.Field.PROPERTY -> {
                val propertyField =
                    DatabaseUtils.sqlEscapeString(UnitPropertyToStringConverter.convert(value as UnitPropertyData))
                "property = $propertyField"
            }
            ItemData.Field.CHANGE_ICON_COUNTER -> "changeIconCounter = $value"
            ItemData.Field.ENGINE_HOURS_COUNTER -> "engineHoursCounter = $value"
            ItemData.Field.MILEAGE_COUNTER -> "mileageCounter = $value"
            ItemData.Field.GPRS_COUNTER -> "gprsCounter = $value"
            ItemData.Field.UNIT_CONNECTION_STATUS -> "unitConnectionStatus = $value"
            ItemData.Field.USER_ACCESS_LEVEL -> "userAccessLevel = $value"
            ItemData.Field.MEASURE_SYSTEM -> "measureSystem = $value"
            else -> ""
        }
    }

    override fun updateUnitName(unitId: Long, name: String) {
        itemDao.updateUnitName(unitId, name)
    }

    /**
     * Reads the stored property, sets imageRotation to 1 or 0, and writes the whole serialized
     * property back; nothing happens when the unit or its property is missing.
     */
    override fun updateIconRotation(unitId: Long, isRotated: Boolean) {
        itemDao.getUnit(unitId)?.property?.let {
            it.imageRotation = if (isRotated) 1 else 0
            val propertyString = UnitPropertyToStringConverter.convert(it)
            itemDao.updateUnitProperty(unitId, propertyString)
        }
    }

    override fun updateUnitIcon(unitId: Long, iconUrl: String) {
        itemDao.updateUnitIcon(unitId, iconUrl)
    }

    override fun getMonitoringUnitsCount(): Long {
        return itemDao.getMonitoringUnitsCount()
    }

}
