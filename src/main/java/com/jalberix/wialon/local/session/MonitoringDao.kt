/*
 * Room access to the monitoring table, split by hosting flag into units-tab rows (null groupId),
 * groups-tab rows (groupId set) and unit-update rows. initSession and updateIds replace rows by
 * deleting first, then inserting.
 */
package com.jalberix.wialon.local.session

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class MonitoringDao {
    @Insert
    abstract fun insert(ids: List<MonitoringEntity>)

    @Query("DELETE FROM monitoring")
    abstract fun clear()

    /**
     * Only rows matching both flags are removed, so with isUpdate false the update rows survive.
     */
    @Query("DELETE FROM monitoring WHERE isHosting=:isHosting and groupId is null and is_unit_update=:isUpdate")
    abstract fun clearUnitsTabIds(isHosting: Boolean, isUpdate: Boolean)

    @Query("DELETE FROM monitoring WHERE isHosting=:isHosting and groupId is not null")
    abstract fun clearGroupsTabIds(isHosting: Boolean)

    /**
     * unitId > 0 drops non-positive ids, and distinct collapses repeats.
     */
    @Query("SELECT distinct unitId from monitoring where groupId is null and unitId > 0 and isHosting=:isHosting")
    abstract fun getUnitsTabIds(isHosting: Boolean): List<Long>

    /**
     * No hosting filter, so ids from both hosting values are returned together.
     */
    @Query("SELECT distinct unitId from monitoring where groupId is null and unitId > 0 and is_unit_update=0")
    abstract fun getUnitsTabIdsWithoutUpdates(): List<Long>

    /**
     * unitId > 0 excludes the -1 empty-group placeholders; a unit in two groups is returned once.
     */
    @Query("SELECT distinct unitId from monitoring where unitId > 0 and groupId is not null and isHosting=:isHosting")
    abstract fun getGroupsTabIds(isHosting: Boolean): List<Long>

    /**
     * Reads every group row, so both empty groups (unitId -1) and groups that have units are returned.
     */
    @Query("SELECT distinct groupId from monitoring where groupId is not null and isHosting=:isHosting")
    abstract fun getGroupsIds(isHosting: Boolean): List<Long>

    @Query("SELECT * from monitoring where is_unit_update=1 and isHosting=0 order by id")
    abstract fun getMobileUpdatedUnitsIds(): List<MonitoringEntity>

    @Query("SELECT * from monitoring where is_unit_update=1 and isHosting=1 order by id")
    abstract fun getHostingUpdatedUnitsIds(): List<MonitoringEntity>

    @Query("SELECT * from monitoring")
    abstract fun get(): List<MonitoringEntity>

    /**
     * Deletes rows of both hosting values before inserting.
     */
    open fun initSession(ids: List<MonitoringEntity>) {
        clear()
        insert(ids)
    }

    open fun updateIds(
        unitIds: List<MonitoringEntity>,
        isHosting: Boolean,
        isUnits: Boolean,
        isUpdate: Boolean = false
    ) {
        // For groups the update flag is ignored, and every group row for that hosting value is
        // deleted.
        if (isUnits) {
            clearUnitsTabIds(isHosting, isUpdate)
        } else {
            clearGroupsTabIds(isHosting)
        }
        // Rows are inserted as given, even if their flags differ from the ones just cleared.
        insert(unitIds)
    }
}
