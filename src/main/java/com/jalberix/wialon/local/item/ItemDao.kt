/*
 * Room data access for locally stored monitoring items: units with their positions, groups,
 * sensors, profile fields, commands and trips. The abstract members run single statements, and the
 * open @Transaction methods combine them so that each batch applies in full or not at all. Writes
 * flow from the session methods down to chunked deletes and REPLACE or IGNORE inserts. Reads join
 * units to positions with LEFT JOIN, so a unit with no position still comes back. Monitoring reads
 * filter through the monitoring table by hosting mode and by whether a row points at a group.
 */
package com.jalberix.wialon.local.item

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.composite.FullUnitWithGroup
import com.jalberix.wialon.local.composite.UnitWithPosition
import com.jalberix.wialon.local.sensor.ProfileFieldEntity
import com.jalberix.wialon.local.sensor.SensorEntity

// maximum number of ids passed to a single delete query
private const val SQL_PAGE_SIZE = 900

@Dao
abstract class ItemDao {

    @Query("DELETE FROM trips")
    abstract fun clearStates()

    @Query("DELETE FROM sensors")
    abstract fun clearSensors()

    @Query("DELETE FROM sensors WHERE unitId = :unitId")
    abstract fun clearSensors(unitId: Long)

    @Query("DELETE FROM units")
    abstract fun clearUnits()

    @Query("DELETE FROM groups")
    abstract fun clearGroups()

    @Query("DELETE FROM profileFields")
    abstract fun clearProfileFields()

    /**
     * Splits each composite into its unit row and, if present, its position row, then inserts both
     * lists with REPLACE, so a unit already stored is overwritten rather than duplicated.
     */
    @Transaction
    open fun saveUnits(composites: List<UnitWithPosition>) {
        if (composites.isEmpty()) return
        val units = ArrayList<UnitEntity>()
        val positions = ArrayList<PositionEntity>()
        composites.forEach { composite ->
            units.add(composite.unit)
            composite.position?.let { position -> positions.add(position) }
        }
        insertUnits(units)
        insertPositions(positions)
    }

    /**
     * Deletes units and their positions in batches of at most SQL_PAGE_SIZE ids. For example, 2000
     * ids run as chunks of 900, 900 and 200, all inside one transaction, so a failure in a later
     * chunk rolls back the earlier ones.
     */
    @Transaction
    open fun removeUnits(units: List<Long>) {
        if (units.size > SQL_PAGE_SIZE) {
            units.chunked(SQL_PAGE_SIZE).forEach { partOfUnits ->
                deleteUnits(partOfUnits)
                deletePositions(partOfUnits)
            }
        } else {
            deleteUnits(units)
            deletePositions(units)
        }
    }

    /**
     * Chunks the unit ids the same way as removeUnits, then the group ids. Units and positions are
     * deleted first and groups last, and the two lists are independent, so a group's units go only
     * if the caller lists them in units.
     */
    @Transaction
    open fun removeGroups(groups: List<Long>, units: List<Long>) {
        if (units.size > SQL_PAGE_SIZE) {
            units.chunked(SQL_PAGE_SIZE).forEach { partOfUnits ->
                deleteUnits(partOfUnits)
                deletePositions(partOfUnits)
            }
        } else {
            deleteUnits(units)
            deletePositions(units)
        }
        if (groups.size > SQL_PAGE_SIZE) {
            groups.chunked(SQL_PAGE_SIZE).forEach { partOfGroups ->
                deleteGroups(partOfGroups)
            }
        } else {
            deleteGroups(groups)
        }
    }

    /**
     * Replaces the whole units and positions tables. Units missing from the list disappear, and an
     * empty list leaves both tables empty, whereas saveUnits returns early on empty input.
     */
    @Transaction
    open fun updateUnits(composites: List<UnitWithPosition>) {
        val units = ArrayList<UnitEntity>()
        val positions = ArrayList<PositionEntity>()
        composites.forEach { composite ->
            units.add(composite.unit)
            composite.position?.let { position -> positions.add(position) }
        }
        clearUnits()
        clearPositions()
        insertUnits(units)
        insertPositions(positions)
    }

    /**
     * Full replace of the groups table; because the table is cleared first, the IGNORE strategy of
     * insertGroups never skips a row here.
     */
    @Transaction
    open fun updateGroups(groups: List<GroupEntity>) {
        clearGroups()
        insertGroups(groups)
    }

    /**
     * Leaves the unit with only the given position; position is expected to carry the same unitId.
     */
    @Transaction
    open fun updatePosition(unitId: Long, position: PositionEntity) {
        clearPosition(unitId)
        insertPosition(position)
    }

    @Transaction
    open fun hasUnit(id: Long): Boolean = getUnit(id) != null

    /**
     * A field with a null or blank name marks a deletion. For example, fields 1 "Fuel", 2 null and
     * 3 "  " delete fieldIds 2 and 3 for unitId and upsert field 1 by REPLACE.
     */
    @Transaction
    open fun updateProfileFields(unitId: Long, profileFields: List<ProfileFieldEntity>) {
        val removedProfileFields =
            profileFields.filter { it.name.isNullOrBlank() }.map { it.fieldId }
        deleteProfileFields(unitId, removedProfileFields)

        val updatedProfileFields = profileFields.filter { !(it.name ?: "").isBlank() }
        insertProfileFields(updatedProfileFields)
    }

    /**
     * Same rule as updateProfileFields: sensors with a null or blank name are deleted by sensorId
     * for unitId, and the rest are upserted.
     */
    @Transaction
    open fun updateSensors(unitId: Long, sensors: List<SensorEntity>) {
        val removedSensors = sensors.filter { it.name.isNullOrBlank() }.map { it.sensorId }
        deleteSensors(unitId, removedSensors)

        val updatedSensors = sensors.filter { !(it.name ?: "").isBlank() }
        insertSensors(updatedSensors)
    }

    /**
     * Removal runs before insertion, so an id that appears in both lists ends up stored with the
     * new data.
     */
    @Transaction
    open fun updateSessionUnits(addUnits: List<UnitWithPosition>, removeIds: List<Long>) {
        if (removeIds.isNotEmpty()) {
            removeUnits(removeIds)
        }
        saveUnits(addUnits)
    }

    /**
     * A stored group that is not in removeIds keeps its old row, because insertGroups ignores
     * conflicting ids; to refresh such a group, its id must also be in removeIds.
     */
    @Transaction
    open fun updateSessionGroups(groups: List<GroupEntity>, removeIds: List<Long>) {
        if (removeIds.isNotEmpty()) {
            deleteGroups(removeIds)
        }
        insertGroups(groups)
    }

    /**
     * Applies one batch of changes in a fixed order: positions, sensors, profile fields, commands,
     * then the raw unit statement. Each step is skipped when its input is empty or null.
     */
    @Transaction
    open fun updatedItemFields(
        positions: List<PositionEntity>,
        sensors: List<SensorEntity>,
        profileFields: List<ProfileFieldEntity>,
        unitRawQueries: SupportSQLiteQuery?,
        clearCommandsUnitsIds: Set<Long>,
        commands: List<CommandEntity>
    ) {
        if (positions.isNotEmpty()) {
            updatePositions(positions)
        }
        if (sensors.isNotEmpty()) {
            // The whole sensor list is filed under the first sensor's unitId, so all sensors in
            // one call must belong to one unit; the same holds for the profile fields below.
            updateSensors(sensors.first().unitId, sensors)
        }
        if (profileFields.isNotEmpty()) {
            updateProfileFields(profileFields.first().unitId, profileFields)
        }
        // Commands are cleared per listed unit and then inserted only when at least one unit id is
        // given; commands passed with an empty id set are not stored.
        if (clearCommandsUnitsIds.isNotEmpty()) {
            clearCommandsUnitsIds.forEach { unitId ->
                clearCommands(unitId)
            }
            // insertCommands declares no conflict strategy, so Room's default ABORT applies and a
            // duplicate key fails the whole transaction.
            insertCommands(commands)
        }
        if (unitRawQueries != null) {
            updateUnits(unitRawQueries)
        }
    }

    @Query("SELECT units.*, positions.* FROM units LEFT JOIN positions ON units.id = positions.unitId")
    abstract fun getAllUnits(): List<UnitWithPosition>

    /**
     * Runs a statement built by the caller, so its SQL and bound arguments come entirely from
     * unitRawQueries in updatedItemFields.
     */
    @RawQuery
    abstract fun updateUnits(rawQuery: SupportSQLiteQuery): Any

    @Update
    abstract fun updateUnits(unit: UnitEntity)

    /**
     * The units of the monitoring list of the given mode, with their positions.
     */
    @Query("SELECT units.*, positions.* FROM units LEFT JOIN positions ON units.id = positions.unitId WHERE units.id IN (SELECT unitId FROM monitoring WHERE isHosting = :isHosting AND groupId IS NULL)")
    abstract fun getUnits(isHosting: Boolean): List<UnitWithPosition>

    @Query("SELECT * FROM groups WHERE id IN (SELECT groupId FROM monitoring WHERE isHosting = :isHosting AND groupId IS NOT NULL)")
    @Transaction
    abstract fun getGroupedUnits(isHosting: Boolean): List<FullUnitWithGroup>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUnits(units: List<UnitEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPositions(positions: List<PositionEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPosition(position: PositionEntity)

    @Insert
    abstract fun insertCommands(commands: List<CommandEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSensors(sensors: List<SensorEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertProfileFields(sensors: List<ProfileFieldEntity>)

    /**
     * IGNORE keeps the existing row when a group id is already present, so this insert never
     * overwrites a stored group.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertGroups(groups: List<GroupEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updatePositions(position: List<PositionEntity>)

    @Query("SELECT * FROM sensors WHERE unitId = :unitId")
    abstract fun getSensors(unitId: Long): List<SensorEntity>

    /**
     * Only these four type strings count as fuel sensors; sensors of any other type are left out.
     */
    @Query("SELECT * FROM sensors WHERE type IN ('calc_fuel', 'fuel_flow2', 'fuel_level', 'fuel_lls')")
    abstract fun getAllFuelSensors(): List<SensorEntity>

    @Query("SELECT * FROM profileFields WHERE unitId = :unitId")
    abstract fun getProfileFields(unitId: Long): List<ProfileFieldEntity>

    @Query("SELECT * FROM groups ORDER BY groups.name")
    abstract fun getGroups(): List<GroupEntity>

    @Query("DELETE FROM units WHERE id IN (:unitIds)")
    abstract fun deleteUnits(unitIds: List<Long>)

    @Query("DELETE FROM positions WHERE unitId IN (:unitIds)")
    abstract fun deletePositions(unitIds: List<Long>)

    @Query("DELETE FROM sensors WHERE unitId = :unitId AND sensorId IN (:sensorId)")
    abstract fun deleteSensors(unitId: Long, sensorId: List<Long>)

    @Query("DELETE FROM profileFields WHERE unitId = :unitId AND fieldId IN (:fieldIds)")
    abstract fun deleteProfileFields(unitId: Long, fieldIds: List<Long>)

    @Query("DELETE FROM groups WHERE id IN (:groupIds)")
    abstract fun deleteGroups(groupIds: List<Long>)

    @Query("SELECT * FROM units WHERE id = :id")
    abstract fun getUnit(id: Long): UnitEntity?

    @Transaction
    @Query("SELECT units.*, positions.* FROM units LEFT JOIN positions on units.id = positions.unitId WHERE units.id = :id")
    abstract fun getUnitWithPosition(id: Long): UnitWithPosition?

    @Query("SELECT units.*, positions.* FROM units LEFT JOIN positions ON units.id = positions.unitId WHERE units.id IN (SELECT unitId FROM monitoring WHERE isHosting = :isHosting AND groupId IS NULL AND is_unit_update = 0) ORDER BY units.name")
    abstract fun getUnitsWithoutUpdated(isHosting: Boolean): List<UnitWithPosition>

    @Query("UPDATE units SET iconUrl = :iconUrl WHERE id = :unitId")
    abstract fun updateUnitIcon(unitId: Long, iconUrl: String)

    @Query("UPDATE units SET name = :name WHERE id = :unitId")
    abstract fun updateUnitName(unitId: Long, name: String)

    @Query("UPDATE units SET property = :property WHERE id = :unitId")
    abstract fun updateUnitProperty(unitId: Long, property: String?)

    @Query("DELETE FROM positions WHERE unitId = :unitId")
    abstract fun clearPosition(unitId: Long)

    @Query("DELETE FROM positions")
    abstract fun clearPositions()

    @Query("DELETE FROM commands WHERE unit_id = :unitId")
    abstract fun clearCommands(unitId: Long)

    @Query("DELETE FROM commands")
    abstract fun clearCommands()

    /**
     * Counts units whose name is not empty; rows with a NULL name are excluded too, because the
     * comparison yields NULL for them.
     */
    @Query("SELECT count(id) FROM units WHERE name != ''")
    abstract fun getMonitoringUnitsCount(): Long
}
