/*
 * Room entity for the geofences table, with one cached geofence per resource and geofence id pair.
 * Each row holds the name, icon, description, type, min, max and center coordinates, and a flag
 * for whether details exist.
 */
package com.jalberix.wialon.local.database.geofences

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * This unique index lets the REPLACE inserts in GeoFenceDao overwrite an existing geofence that
 * has the same pair.
 */
@Entity(
    tableName = "geofences",
    indices = [Index(value = ["resourceId", "geofenceId"], unique = true)]
)
data class GeoFenceEntity(
    @ColumnInfo(name = "resourceId")
    val resourceId: Long,

    @ColumnInfo(name = "geofenceId")
    val geofenceId: Long,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "icon")
    val icon: String?,

    @ColumnInfo(name = "description")
    val description: String?,

    @ColumnInfo(name = "type")
    val type: Int?,

    @ColumnInfo(name = "minX")
    val minX: Double?,

    @ColumnInfo(name = "minY")
    val minY: Double?,

    @ColumnInfo(name = "maxX")
    val maxX: Double?,

    @ColumnInfo(name = "maxY")
    val maxY: Double?,

    @ColumnInfo(name = "centerX")
    val centerX: Double?,

    @ColumnInfo(name = "centerY")
    val centerY: Double?,

    @ColumnInfo(name = "hasDetails")
    val hasDetails: Boolean,
) {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
