/*
 * Defines the Room row for the trips table: one unit's state as nullable start and end times and
 * coordinates, state, ignition, speeds, distance, fuel levels, odometer, course and altitude.
 */
package com.jalberix.wialon.local.unitstate

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.jalberix.wialon.local.database.converter.MapOfLongDoubleToStringConverter

@Entity(tableName = "trips")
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
    @ColumnInfo(name = "max_speed")
    val maxSpeed: Int?,
    @ColumnInfo(name = "curr_speed")
    val currSpeed: Int?,
    @ColumnInfo(name = "avg_speed")
    val avgSpeed: Int?,
    @ColumnInfo(name = "avg_speed_with_metrics")
    val avgSpeedWithMetrics: String?,
    val distance: Int?,
    @ColumnInfo(name = "distance_with_metrics")
    val distanceWithMetrics: String?,
    @TypeConverters(MapOfLongDoubleToStringConverter::class)
    @ColumnInfo(name = "fuel_level_with_metrics")
    val fuelLevelWithMetrics: Map<Long, Double>?,
    val odometer: Int?,
    val course: Int?,
    val altitude: Int?
)
