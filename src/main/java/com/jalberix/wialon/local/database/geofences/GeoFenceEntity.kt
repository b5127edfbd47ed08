package com.jalberix.wialon.local.database.geofences

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "geofences")
data class GeoFenceEntity(
    @ColumnInfo(name = "resource_id")
    val resourceId: Long,

    @ColumnInfo(name = "geofence_id")
    val geofenceId: Long,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "icon")
    val icon: String?,

    @ColumnInfo(name = "description")
    val description: String?,

    @ColumnInfo(name = "type")
    val type: Int?,

    @ColumnInfo(name = "min_x")
    val minX: Double?,

    @ColumnInfo(name = "min_y")
    val minY: Double?,

    @ColumnInfo(name = "max_x")
    val maxX: Double?,

    @ColumnInfo(name = "max_y")
    val maxY: Double?,

    @ColumnInfo(name = "center_x")
    val centerX: Double?,

    @ColumnInfo(name = "center_y")
    val centerY: Double?,

    @ColumnInfo(name = "has_details")
    val hasDetails: Boolean,
) {

    /**
     * Generated row key; the geofence's own id is kept separately in geofence_id, so one geofence
     * can occupy more than one row.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
