/*
 * Room row for the positions table; unitId is the primary key, so each unit keeps at most one
 * stored position.
 */
package com.jalberix.wialon.local.item

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "positions")
data class PositionEntity(
        @PrimaryKey
        var unitId: Long,
        val latitude: Double,
        val longitude: Double,
        val altitude: Double,
        val speed: Int,
        val course: Int,
        val satellitesCount: Int,
        val time: Long,
        val flag: Long?
)
