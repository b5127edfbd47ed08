/*
 * Reads and rewrites each unit's command rows. updateCommands swaps a unit's whole set by clearing
 * it and inserting the new list in one transaction, so a reader never sees a half-replaced set.
 */
package com.jalberix.wialon.local.command

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

/**
 * @see AppDatabase
 */
@Dao
abstract class CommandDao {
    @Query("SELECT * FROM commands WHERE unit_id = :unitId")
    abstract fun getCommands(unitId: Long): List<CommandEntity>

    @Query("DELETE FROM commands WHERE unit_id = :unitId")
    abstract fun clearCommands(unitId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertCommands(commands: List<CommandEntity>)

    @Query("DELETE FROM commands WHERE unit_id IN (:unitIds)")
    abstract fun deleteCommands(unitIds: List<Long>)


    @Transaction
    open fun updateCommands(unitId: Long, commands: List<CommandEntity>) {
        clearCommands(unitId)
        // The insert does not set unitId, so callers must set it on each entity first. Rows left
        // at 0 are not found by getCommands for the intended unit.
        if (commands.isNotEmpty()) insertCommands(commands)
    }
}
