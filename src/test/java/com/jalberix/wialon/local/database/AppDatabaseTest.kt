/*
 * Opens AppDatabase through Room with every migration from 26 up to 32 and runs one shared set of
 * DAO checks on it. The fresh-install test runs those checks on a new file. For each version from
 * 26 to 31, the upgrade test builds a file with plain SQLite from that version's schema, inserts
 * one notification message, stamps the file's version and closes it. Room then runs the migrations
 * from that version on open, and the test checks that the message survived before running the same
 * DAO checks. Within exercise the steps build on each other, and the last step removes the units
 * it added.
 */
package com.jalberix.wialon.local.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.sqlite.db.SimpleSQLiteQuery
import com.jalberix.wialon.local.command.CommandEntity
import com.jalberix.wialon.local.composite.UnitWithPosition
import com.jalberix.wialon.local.database.geofences.GeoFenceDetailsEntity
import com.jalberix.wialon.local.database.geofences.GeoFenceEntity
import com.jalberix.wialon.local.database.geofences.GeoFencesGroupEntity
import com.jalberix.wialon.local.item.GroupEntity
import com.jalberix.wialon.local.item.PositionEntity
import com.jalberix.wialon.local.item.UnitEntity
import com.jalberix.wialon.local.notifications.NotificationMessageEntity
import com.jalberix.wialon.local.sensor.ProfileFieldEntity
import com.jalberix.wialon.local.sensor.SensorEntity
import com.jalberix.wialon.local.session.MonitoringEntity
import com.jalberix.wialon.local.unitstate.UnitStateEntity
import com.jalberix.wialon.local.usermessages.UserMessagesEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/**
 * The Room database: its queries on a fresh install, and an upgrade from each version the
 * migrations start at (26-31), built from that version's schema, keeping the stored messages.
 */
/* App itself is not in the build yet (tools/staged-out.txt); these layers do not need it. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Room reads the file's stored version and applies the listed migrations in a chain up to the
     * current one. No destructive fallback is set, so a missing step makes opening fail instead of
     * wiping the data. Main-thread queries are allowed because the tests call the DAOs directly.
     */
    private fun open(name: String): AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, name)
        .addMigrations(
            AppDatabase.MIGRATION_26_27, AppDatabase.MIGRATION_27_28, AppDatabase.MIGRATION_28_29,
            AppDatabase.MIGRATION_29_30, AppDatabase.MIGRATION_30_31, AppDatabase.MIGRATION_31_32
        )
        .allowMainThreadQueries()
        .build()

    /** The queries the storages rest on, on whatever database was opened. */
    private fun exercise(db: AppDatabase) {
        val items = db.itemDao()
        val unit = UnitEntity(5, "u5", "Truck", 1, null, null, "/i.png", 1, 3, 0, null, 10, 20, 1, 30)
        items.saveUnits(listOf(UnitWithPosition(unit, PositionEntity(5, 53.9, 27.5, 200.0, 40, 90, 7, 1_700_000_000, 1))))
        // A copy stored as unit 6 with no position checks that a unit can be saved without one.
        items.saveUnits(listOf(UnitWithPosition(unit.copy(id = 6, name = "Hosted"), null)))
        items.insertGroups(listOf(GroupEntity(9, "G", null, listOf(5L))))
        // Unit 5 is monitored both on its own and through group 9, and unit 6 only in the hosting
        // list.
        db.monitoringDao().initSession(
            listOf(MonitoringEntity(5, false), MonitoringEntity(5, false, 9), MonitoringEntity(6, true))
        )
        // a unit is monitored on its own or through a group, for the mobile or the hosting list
        assertEquals(listOf(5L), items.getUnits(false).map { it.unit.id })
        assertEquals(listOf(6L), items.getUnits(true).map { it.unit.id })
        assertEquals(53.9, items.getUnitWithPosition(5)!!.position!!.latitude, 1e-9)
        // The non-hosting list has exactly one group, 9, which holds unit 5.
        val grouped = items.getGroupedUnits(false).single()
        assertEquals(listOf(5L), grouped.units.map { it.unit.id })

        // the storages send several updates in one raw query; quoted ';' stay inside the value
        items.updateUnits(SimpleSQLiteQuery("UPDATE units SET name = 'a;b' WHERE id = 5; UPDATE units SET uid = 'x' WHERE id = 5; "))
        // Both statements in the one query took effect.
        assertEquals("a;b", items.getUnit(5)!!.name)
        assertEquals("x", items.getUnit(5)!!.uid)

        items.insertSensors(listOf(SensorEntity(5, 1, "s", "fuel_level", null, null, 0, "p", "{}"),
            SensorEntity(5, 2, "t", "temperature", null, null, 0, "q", "{}")))
        // Only the sensor of type fuel_level is returned; the temperature one is left out.
        assertEquals(listOf("s"), items.getAllFuelSensors().map { it.name })
        items.updateProfileFields(5, listOf(ProfileFieldEntity(5, 2, "n", "v")))
        items.updateProfileFields(5, listOf(ProfileFieldEntity(5, 2, "n", "w")))
        // Saving field 2 of unit 5 twice leaves one row with the second value, so the update
        // replaces the unit's fields rather than adding to them.
        assertEquals(listOf("w"), items.getProfileFields(5).map { it.value })

        val messages = db.notificationMessageDao()
        // Counting from what is already stored keeps this check valid on an upgraded file, which
        // may already hold messages.
        val before = messages.getUnreadMessages(1, 7).size
        messages.insertMessage(NotificationMessageEntity(1, 5, "t", "N", 100, null, null, null, 7, false, false))
        // This message differs only in its server hash, 8, so it does not count among the unread
        // for user 1 on server 7.
        messages.insertMessage(NotificationMessageEntity(1, 5, "t", "Other server", 100, null, null, null, 8, false, false))
        assertEquals(before + 1, messages.getUnreadMessages(1, 7).size)
        // The message is picked by time 100, unit 5, user 1 and server 7. Afterwards no name is
        // left for server 7, while server 8's message keeps its name.
        messages.markNotificationAsRemoved(100, 5, 1, 7)
        assertEquals(emptyList<String>(), messages.getNotificationsName(1, 7))
        assertEquals(listOf("Other server"), messages.getNotificationsName(1, 8))

        val zones = db.geoFenceDao()
        zones.insertGeoFences(listOf(GeoFenceEntity(1, 2, "z", null, null, 1, 0.0, 0.0, 1.0, 1.0, 0.5, 0.5, false)))
        // Group 3 on resource 1 lists geofence 2, and its list column reads back as stored.
        zones.insertGeoFencesGroups(listOf(GeoFencesGroupEntity(3, 1, "gr", null, listOf(2L))))
        zones.setGeoFenceDetails(GeoFenceDetailsEntity(1, 2, "z", 1, 2.0, 1, 19, 3.0))
        assertEquals(listOf(2L), zones.getGeoFencesGroups().single().geoFences)
        assertNotNull(zones.getGeoFenceDetails(1, 2))

        db.unitStateDao().insertUnitState(
            UnitStateEntity(5, 1, 1.0, 2.0, 2, 3.0, 4.0, 1, true, 50, 40, 30, "30 km/h", 1000, "1 km", mapOf(1L to 2.5), 10, 90, 100)
        )
        // The map column reads back with 2.5 under key 1.
        assertEquals(2.5, db.unitStateDao().getUnitState(5)!!.fuelLevelWithMetrics!![1L]!!, 1e-9)

        db.userMessagesDao().insertMessages(listOf(UserMessagesEntity(1, 3, 100, "h", "s", "b", false)))
        assertEquals(listOf("b"), db.userMessagesDao().getUserMessages(1).map { it.body })

        // unitId is set after construction. The second update leaves only 'd', so it replaces the
        // unit's commands instead of appending to them.
        db.commandDao().updateCommands(5, listOf(CommandEntity("c", "t", "p", 1, null).apply { unitId = 5 }))
        db.commandDao().updateCommands(5, listOf(CommandEntity("d", "t", "p", 1, null).apply { unitId = 5 }))
        assertEquals(listOf("d"), db.commandDao().getCommands(5).map { it.name })

        // Removing 5 and 6 leaves no units at all.
        items.removeUnits(listOf(5L, 6L))
        assertEquals(0, items.getAllUnits().size)
    }

    @Test
    fun freshInstall() {
        val db = open("fresh.db")
        exercise(db)
        db.close()
    }

    @Test
    fun upgradeFromEachMigratedVersionKeepsMessages() {
        for (version in 26..31) {
            // Each version gets its own file in the app's database folder, and the folder is
            // created first in case it is missing.
            val file = context.getDatabasePath("old$version.db").apply { parentFile!!.mkdirs() }
            // Plain SQLite is used, not Room, so the file holds just the tables built below for
            // that version.
            SQLiteDatabase.openOrCreateDatabase(file, null).apply {
                schema(version).forEach { execSQL(it) }
                // From version 28 the table has isRemoved, which gets 0 here; earlier versions
                // insert without it and rely on the 27→28 migration to fill it.
                execSQL(
                    "INSERT INTO notificationMessages (userId, unitId, text, notificationName, time, serverHash, isRead" +
                        (if (version >= 28) ", isRemoved" else "") + ") VALUES (1, 5, 'kept', 'N', 100, 7, 0" +
                        (if (version >= 28) ", 0" else "") + ")"
                )
                // This sets SQLite's user_version, which Room reads on open to pick where the
                // chain starts: 26 runs all six migrations, and 31 runs only the step to 32.
                this.version = version
                close()
            }
            // Room resolves the bare name to the same path in the database folder.
            val db = open(file.name)
            val kept = db.notificationMessageDao().getAllMessages(1, 7)
            assertEquals("version $version", listOf("kept"), kept.map { it.text })
            // 27→28 fills the new column, so an old message still counts as not removed
            assertEquals("version $version", listOf("N"), db.notificationMessageDao().getNotificationsName(1, 7))
            // Marking the migrated message removed first keeps exercise's later check, that server
            // 7 has no notification names, true on an upgraded file too.
            db.notificationMessageDao().markAllNotificationAsRemoved(1, 7)
            exercise(db)
            db.close()
        }
    }

    /** The schema of an installed version: version 32's tables less what the later migrations add. */
    private fun schema(v: Int): List<String> {
        // since yields an empty string for anything added after v. That either drops a column list
        // from a statement or, through the filter below, drops a whole statement.
        fun since(min: Int, sql: String) = if (v >= min) sql else ""
        // Version 27 adds the columns on units, positions and commands plus the geofence tables,
        // 28 adds isRemoved, 29 is_unit_update, 30 profileFields and 31 geofences_groups. Version
        // 28, for example, has the geofence tables and isRemoved but no is_unit_update or
        // profileFields.
        return listOfNotNull(
            "CREATE TABLE `units` (`id` INTEGER NOT NULL, `uid` TEXT, `name` TEXT, `hardware` INTEGER, `firstPhoneNumber` TEXT, `secondPhoneNumber` TEXT, `iconUrl` TEXT, `changeIconCounter` INTEGER, `userAccessLevel` INTEGER, `measureSystem` INTEGER, `property` TEXT, `mileageCounter` INTEGER, `engineHoursCounter` INTEGER" +
                since(27, ", `unitConnectionStatus` INTEGER, `gprsCounter` INTEGER") + ", PRIMARY KEY(`id`))",
            "CREATE TABLE `groups` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `iconUrl` TEXT, `unitIds` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `trips` (`unit_id` INTEGER NOT NULL, `from_t` INTEGER, `from_x` REAL, `from_y` REAL, `to_t` INTEGER, `to_x` REAL, `to_y` REAL, `state` INTEGER, `ignition` INTEGER, `max_speed` INTEGER, `curr_speed` INTEGER, `avg_speed` INTEGER, `avg_speed_with_metrics` TEXT, `distance` INTEGER, `distance_with_metrics` TEXT, `odometer` INTEGER, `course` INTEGER, `altitude` INTEGER, PRIMARY KEY(`unit_id`))",
            "CREATE TABLE `positions` (`unitId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` INTEGER NOT NULL, `course` INTEGER NOT NULL, `satellitesCount` INTEGER NOT NULL, `time` INTEGER NOT NULL" +
                since(27, ", `flag` INTEGER") + ", PRIMARY KEY(`unitId`))",
            "CREATE TABLE `sensors` (`unitId` INTEGER NOT NULL, `sensorId` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `description` TEXT, `metrics` TEXT, `sensorFlags` INTEGER, `parameter` TEXT, `configuration` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE `commands` (`name` TEXT NOT NULL, `command_type` TEXT NOT NULL, `params` TEXT NOT NULL, `access_level` INTEGER NOT NULL" +
                since(27, ", `connection_type` TEXT") + ", `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` INTEGER NOT NULL)",
            "CREATE TABLE `monitoring` (`unitId` INTEGER NOT NULL, `isHosting` INTEGER NOT NULL, `groupId` INTEGER" +
                since(29, ", `is_unit_update` INTEGER NOT NULL DEFAULT 0") + ", `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE `notificationMessages` (`userId` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `text` TEXT NOT NULL, `notificationName` TEXT NOT NULL, `time` INTEGER NOT NULL, `formattedTime` TEXT, `latitude` REAL, `longitude` REAL, `serverHash` INTEGER NOT NULL, `isRead` INTEGER NOT NULL" +
                since(28, ", `isRemoved` INTEGER") + ", `messageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            "CREATE TABLE `userMessages` (`userId` INTEGER, `messageId` INTEGER, `t` INTEGER, `h` TEXT, `s` TEXT, `body` TEXT, `isRead` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
            since(27, "CREATE TABLE geofences (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `description` TEXT, `type` INTEGER, `minX` REAL, `minY` REAL, `maxX` REAL, `maxY` REAL, `centerX` REAL, `centerY` REAL, `hasDetails` INTEGER NOT NULL)"),
            since(27, "CREATE UNIQUE INDEX `index_geofences_resourceId_geofenceId` ON `geofences` (`resourceId`, `geofenceId`)"),
            since(27, "CREATE TABLE `geofences_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` INTEGER, `area` REAL, `minVisibleZoom` INTEGER, `maxVisibleZoom` INTEGER, `perimeter` REAL)"),
            since(27, "CREATE UNIQUE INDEX `index_geofences_details_resourceId_geofenceId` ON `geofences_details` (`resourceId`, `geofenceId`)"),
            since(30, "CREATE TABLE `profileFields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unitId` INTEGER NOT NULL, `fieldId` INTEGER NOT NULL, `name` TEXT, `value` TEXT)"),
            since(30, "CREATE UNIQUE INDEX `index_profileFields_unitId_fieldId` ON `profileFields` (`unitId`, `fieldId`)"),
            since(31, "CREATE TABLE geofences_groups (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resourceId` INTEGER NOT NULL, `geoFencesGroupId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `geoFences` TEXT NOT NULL)"),
            since(31, "CREATE UNIQUE INDEX `index_geofences_groups_resourceId_geoFencesGroupId` ON `geofences_groups` (`resourceId`, `geoFencesGroupId`)"),
        ).filter { it.isNotEmpty() }
    }
}
