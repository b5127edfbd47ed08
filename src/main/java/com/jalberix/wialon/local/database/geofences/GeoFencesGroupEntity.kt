/*
 * Room table for a geofence group that belongs to a resource; the unique index allows each
 * resourceId and geoFencesGroupId pair only once.
 */
package com.jalberix.wialon.local.database.geofences

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.jalberix.wialon.local.database.converter.IdsListToStringConverter

@Entity(
    tableName = "geofences_groups",
    indices = [Index(value = ["resourceId", "geoFencesGroupId"], unique = true)]
)
@TypeConverters(IdsListToStringConverter::class)
data class GeoFencesGroupEntity(
    val geoFencesGroupId: Long,
    var resourceId: Long,
    val name: String,
    val description: String?,
    val geoFences: List<Long>
) {
    /**
     * Room fills this in on insert; it is not in the constructor, so the data class's equals and
     * hashCode ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0L
}
