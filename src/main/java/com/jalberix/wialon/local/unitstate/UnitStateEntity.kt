package com.jalberix.wialon.local.unitstate

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * One row per unit, keyed by unit_id. With the default 0, autoGenerate assigns a new id, so real
 * unit ids must be set before insert. Nullable columns allow partial states.
 */
@Entity(tableName = "unit_state")
data class UnitStateEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "unit_id")
    var unitId: Long = 0,
    val from_t: Long?,
    val from_x: Double?,
    val from_y: Double?,
    val to_t: Long?,
    val to_x: Double?,
    val to_y: Double?,
    val state: Int?,
    val ignition: Boolean?,
    val maxSpeed: Int?,
    val currSpeed: Int?,
    val avgSpeed: Int?,
    val avgSpeedWithMetrics: String?,
    val distance: Int?,
    val distanceWithMetrics: String?,
    @TypeConverters(MapConverters::class)
    val fuelLevelWithMetrics: Map<Long, Double>?,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?
)
