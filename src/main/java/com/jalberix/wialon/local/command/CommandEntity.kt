/*
 * Holds one stored command row. unitId groups rows per unit, and id is assigned by Room when it is
 * left at 0.
 */
package com.jalberix.wialon.local.command

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "commands")
data class CommandEntity(
        val name: String,
        @ColumnInfo(name = "command_type") val commandType: String,
        val params: String,
        @ColumnInfo(name = "access_level") val accessLevel: Long,
        @ColumnInfo(name = "connection_type") val connectionType: String?
) {
    /**
     * These are body properties, so data-class equals, hashCode and copy ignore them. A copy()
     * comes back with id and unitId both reset to 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    @ColumnInfo(name = "unit_id")
    var unitId: Long = 0
}
