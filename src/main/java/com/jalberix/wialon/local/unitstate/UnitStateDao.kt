/*
 * Stores and reads per-unit state rows in the trips table through Room, keyed by unit_id; both
 * inserts replace any row with the same key.
 */
package com.jalberix.wialon.local.unitstate

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class UnitStateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUnitState(unitState: UnitStateEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertUnitState(unitStates: List<UnitStateEntity>)

    /**
     * Runs the delete and the insert in one transaction, so a failed insert rolls back the delete
     * and the unit keeps its old row.
     */
    @Transaction
    open fun updateUnitState(unitId: Long, unitState: UnitStateEntity) {
        clearUnitState(unitId)
        insertUnitState(unitState)
    }

    @Query("SELECT * FROM trips")
    abstract fun getUnitStates(): List<UnitStateEntity>

    /**
     * Returns null when the unit has no row.
     */
    @Query("SELECT * FROM trips WHERE unit_id = :id LIMIT 1")
    abstract fun getUnitState(id: Long): UnitStateEntity?

    @Query("DELETE FROM trips")
    abstract fun clearUnitState()

    @Query("DELETE FROM trips WHERE unit_id = :unitId")
    abstract fun clearUnitState(unitId: Long)

    @Query("DELETE FROM trips WHERE unit_id IN (:unitIds)")
    abstract fun deleteUnitStates(unitIds: List<Long>)

    /**
     * Changes only the ignition column; if the unit has no row, nothing is changed.
     */
    @Query("UPDATE trips SET ignition = :ignition  WHERE unit_id = :unitId")
    abstract fun updateIgnition(unitId: Long, ignition: Boolean)
}
