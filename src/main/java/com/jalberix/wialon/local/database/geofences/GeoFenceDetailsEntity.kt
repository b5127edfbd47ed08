package com.jalberix.wialon.local.database.geofences

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "geofences_details")
data class GeoFenceDetailsEntity(
    @ColumnInfo(name = "resource_id")
    val resourceId: Long,

    @ColumnInfo(name = "geofence_id")
    val geofenceId: Long,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "color")
    var color: Int?,

    @ColumnInfo(name = "area")
    var area: Double?,

    @ColumnInfo(name = "min_visible_zoom")
    var minVisibleZoom: Int?,

    @ColumnInfo(name = "max_visible_zoom")
    var maxVisibleZoom: Int?,

    @ColumnInfo(name = "perimeter")
    var perimeter: Double?,
) {

    /**
     * Starting at 0 lets Room assign the key on insert, so the key never comes from the geofence
     * data.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
