/*
 * Declares the Room database over the thirteen entity tables listed in the annotation and hands
 * out one DAO per data area. Room generates the concrete class and every abstract DAO accessor.
 * The schema is at version 32. The companion holds single-step migrations from 26 upward, which
 * Room chains in version order: a database at 28 runs 28→29, 29→30, 30→31 and then 31→32. After
 * migrating, Room checks the tables against the entity definitions, so the SQL here must match
 * them in names, types, nullability and index names.
 */
package com.jalberix.wialon.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.jalberix.wialon.local.command.CommandDao
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.database.geofences.GeoFenceDao
import com.jalberix.wialon.local.database.geofences.GeoFenceDetailsEntity
import com.jalberix.wialon.local.database.geofences.GeoFenceEntity
import com.jalberix.wialon.local.database.geofences.GeoFencesGroupEntity
import com.jalberix.wialon.local.item.GroupEntity
import com.jalberix.wialon.local.item.ItemDao
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.sensor.ProfileFieldEntity
import com.jalberix.wialon.local.item.UnitEntity
import com.jalberix.wialon.local.notifications.NotificationMessageDao
import com.jalberix.wialon.local.notifications.NotificationMessageEntity
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.sensor.SensorsDao
import com.jalberix.wialon.local.session.MonitoringDao
import com.jalberix.wialon.local.session.MonitoringEntity
import com.jalberix.wialon.local.unitstate.UnitStateDao
import com.jalberix.wialon.local.unitstate.UnitStateEntity
import com.jalberix.wialon.local.usermessages.UserMessagesEntity
import com.jalberix.wialon.local.usermessages.UserMessagesDao

/**
 * * Implementation of Room database
 * * Object that operate data [ItemDao][com.jalberix.wialon.local.item.ItemDao]
 * , [CommandDao][com.jalberix.wialon.local.command.CommandDao]
 * , [SensorsDao][com.jalberix.wialon.local.sensor.SensorsDao]
 */
@Database(
    entities = [UnitEntity::class, GroupEntity::class,
        ProfileFieldEntity::class, UnitStateEntity::class,
        PositionEntity::class, SensorEntity::class,
        CommandEntity::class, MonitoringEntity::class,
        NotificationMessageEntity::class, UserMessagesEntity::class,
        GeoFenceEntity::class, GeoFencesGroupEntity::class,
        GeoFenceDetailsEntity::class],
    version = 32,
    exportSchema = false
)
/**
 * exportSchema = false means Room writes no schema JSON file, so each migration's SQL is the only
 * record of how a version's tables were built. Raising the version needs a matching Migration
 * object to be added to the chain.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun itemDao(): ItemDao

    abstract fun commandDao(): CommandDao

    abstract fun sensorDao(): SensorsDao

    abstract fun monitoringDao(): MonitoringDao

    abstract fun notificationMessageDao(): NotificationMessageDao

    abstract fun unitStateDao(): UnitStateDao

    abstract fun userMessagesDao(): UserMessagesDao

    abstract fun geoFenceDao(): GeoFenceDao

    /**
     * Each migration takes effect only when it is passed to the database builder. A step left
     * unregistered breaks the chain at that version.
     */
    companion object {
        /**
         * Adds nullable columns to several existing tables and creates the two geofence tables
         * together with their unique indexes.
         */
        val MIGRATION_26_27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ALTER TABLE ... ADD COLUMN without a default leaves existing rows NULL. This
                // matches nullable fields on the entity.
                database.execSQL(
                    "ALTER TABLE units ADD COLUMN " +
                            "gprsCounter" + " INTEGER"
                )
                database.execSQL(
                    "ALTER TABLE units ADD COLUMN " +
                            "unitConnectionStatus" + " INTEGER"
                )
                database.execSQL(
                    "ALTER TABLE positions ADD COLUMN " +
                            "flag" + " INTEGER"
                )
                database.execSQL(
                    "ALTER TABLE commands ADD COLUMN " +
                            "connection_type" + " TEXT"
                )
                // AUTOINCREMENT on id together with the unique (resourceId, geofenceId) index
                // created next lets a REPLACE insert replace a geofence by its pair rather than by
                // id.
                database.execSQL(
                    "CREATE TABLE geofences (`id` " +
                            "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` " +
                            "INTEGER NOT NULL, `geofenceId` " +
                            "INTEGER NOT NULL, `name` " +
                            "TEXT NOT NULL, `icon` " +
                            "TEXT, `description` " +
                            "TEXT, `type` " +
                            "INTEGER, `minX` " +
                            "REAL, `minY` " +
                            "REAL, `maxX` " +
                            "REAL, `maxY` " +
                            "REAL, `centerX` " +
                            "REAL, `centerY` " +
                            "REAL, `hasDetails` " +
                            "INTEGER NOT NULL)"
                )
                // Room expects the index name in the form index_<table>_<columns>. A different
                // name fails schema validation.
                database.execSQL(
                    "CREATE UNIQUE INDEX `index_geofences_resourceId" +
                            "_geofenceId` ON `geofences` (`resourceId`" +
                            ", `geofenceId`)"
                )

                database.execSQL(
                    "CREATE TABLE `geofences_details` (`id`" +
                            " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId`" +
                            " INTEGER NOT NULL, `geofenceId` " +
                            "INTEGER NOT NULL, `name` " +
                            "TEXT NOT NULL, `color` " +
                            "INTEGER, `area` " +
                            "REAL, `minVisibleZoom` " +
                            "INTEGER, `maxVisibleZoom` " +
                            "INTEGER, `perimeter` " +
                            "REAL)"
                )
                database.execSQL(
                    "CREATE UNIQUE INDEX `index_geofences_details_resourceId" +
                            "_geofenceId` ON `geofences_details` (`resourceId`" +
                            ", `geofenceId`)"
                )

            }
        }

        /**
         * Adds isRemoved as a nullable column and then sets it to 0 on every existing row, so
         * older messages read as not removed instead of NULL.
         */
        val MIGRATION_27_28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE notificationMessages ADD COLUMN " +
                            "isRemoved" + " INTEGER"
                )
                // Without this update, rows from before version 28 would keep NULL in isRemoved.
                database.execSQL(
                    "UPDATE notificationMessages SET isRemoved = 0"
                )
            }
        }

        val MIGRATION_28_29 = object : Migration(28, 29) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite refuses to add a NOT NULL column without a non-null default. DEFAULT 0
                // fills the existing rows.
                database.execSQL(
                    "ALTER TABLE monitoring ADD COLUMN " +
                            "is_unit_update" + " INTEGER DEFAULT 0 NOT NULL"
                )
            }
        }

        val MIGRATION_29_30 = object : Migration(29, 30) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates profileFields with nullable name and value. Pairs of unitId and fieldId
                // are made unique by the index below.
                database.execSQL(
                    "CREATE TABLE `profileFields` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`unitId` INTEGER NOT NULL, " +
                            "`fieldId` INTEGER NOT NULL, " +
                            "`name` TEXT, " +
                            "`value` TEXT" +
                            ")"
                )
                // The unique pair means a second row for the same unit and field conflicts, and
                // the DAO's conflict strategy decides the outcome.
                database.execSQL(
                    "CREATE UNIQUE INDEX `index_profileFields_unitId_fieldId` " +
                            "ON `profileFields` (`unitId`, `fieldId`)"
                )
            }
        }

        val MIGRATION_30_31 = object : Migration(30, 31) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The geoFences column is stored as NOT NULL TEXT, so the entity must never write
                // null there.
                database.execSQL(
                    "CREATE TABLE geofences_groups (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`resourceId` INTEGER NOT NULL, " +
                            "`geoFencesGroupId` INTEGER NOT NULL, " +
                            "`name` TEXT NOT NULL, " +
                            "`description` TEXT, " +
                            "`geoFences` TEXT NOT NULL)"
                )
                // The index name is split across the string pieces but joins to
                // index_geofences_groups_resourceId_geoFencesGroupId, the name Room validates
                // against.
                database.execSQL(
                    "CREATE UNIQUE INDEX `index_geofences_groups_resourceId" +
                            "_geoFencesGroupId" +
                            "` ON `geofences_groups` (`resourceId" +
                            "`, `geoFencesGroupId`)"
                )
            }
        }

        /**
         * Adds a nullable TEXT column to trips, and existing rows read NULL for it.
         */
        val MIGRATION_31_32 = object : Migration(31, 32) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE trips ADD COLUMN " +
                            "fuel_level_with_metrics" + " TEXT"
                )
            }
        }
    }

}
