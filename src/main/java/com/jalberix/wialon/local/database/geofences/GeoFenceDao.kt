/*
 * Room data access for three cached geofence tables: geofences, their groups, and per-geofence
 * details. Reads return a whole table, or one row found by its resource and geofence id pair. The
 * clear methods empty a table entirely, and the remove methods delete rows by that pair. Writes
 * replace rows on conflict.
 */
package com.jalberix.wialon.local.database.geofences

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class GeoFenceDao {

    @Query("select * from geofences")
    abstract fun getGeoFences(): List<GeoFenceEntity>

    @Query("select * from geofences_groups")
    abstract fun getGeoFencesGroups(): List<GeoFencesGroupEntity>

    /**
     * Returns null when no row matches. The unique (resourceId, geofenceId) index allows at most
     * one match.
     */
    @Query("select * from geofences_details where resourceId = :resId and geofenceId = :zoneId")
    abstract fun getGeoFenceDetails(
        resId: Long,
        zoneId: Long
    ): GeoFenceDetailsEntity?

    @Query("select * from geofences where geofenceId = :id and resourceId = :resourceId")
    abstract fun getGeoFence(id: Long, resourceId: Long): GeoFenceEntity?

    @Query("delete from geofences")
    abstract fun clearGeoFences()

    /**
     * Matches on the geofenceId column, not on the row key, so only geofences within this
     * resource are removed.
     */
    @Query("delete from geofences where geofenceId = :id and resourceId = :resourceId")
    abstract fun removeGeoFence(id: Long, resourceId: Long)

    @Query("delete from geofences_groups where geoFencesGroupId = :id and resourceId = :resourceId")
    abstract fun removeGeoFencesGroup(id: Long, resourceId: Long)

    @Query("delete from geofences_groups")
    abstract fun clearGeoFencesGroup()

    @Query("delete from geofences_details")
    abstract fun clearGeoFencesDetails()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGeoFences(geoFences: List<GeoFenceEntity?>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGeoFence(geoFences: GeoFenceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertGeoFencesGroups(geoFencesGroups: List<GeoFencesGroupEntity?>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun setGeoFenceDetails(details: GeoFenceDetailsEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun setGeoFenceDetails(details: List<GeoFenceDetailsEntity?>)
}
