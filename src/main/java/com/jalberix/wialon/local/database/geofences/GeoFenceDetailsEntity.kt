/*
 * Room entity for the geofences_details table, with one row of cached display details per geofence
 * within a resource. Only the name is required, and the other metrics may be null.
 */
package com.jalberix.wialon.local.database.geofences

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "geofences_details",
    indices = [Index(value = ["resourceId", "geofenceId"], unique = true)]
)
data class GeoFenceDetailsEntity(
    @ColumnInfo(name = "resourceId")
    val resourceId: Long,

    @ColumnInfo(name = "geofenceId")
    val geofenceId: Long,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "color")
    var color: Int?,

    @ColumnInfo(name = "area")
    var area: Double?,

    @ColumnInfo(name = "minVisibleZoom")
    var minVisibleZoom: Int?,

    @ColumnInfo(name = "maxVisibleZoom")
    var maxVisibleZoom: Int?,

    @ColumnInfo(name = "perimeter")
    var perimeter: Double?,
) {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
