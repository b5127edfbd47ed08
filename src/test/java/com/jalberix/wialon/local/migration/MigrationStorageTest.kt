/*
 * Builds a version-2 notifications.bin by hand with two rows and stores a sound setting, then runs
 * the migration through MigrationDataRepository into an in-memory Room database and checks what
 * arrived. The repository reads the flag and ringtone from MigrationStorage and writes through
 * NotificationStorage into the Room DAO. The order matters: the old file and the preferences must
 * exist before MigrationStorage is created, and the migration runs before the flag is cleared. The
 * final check uses a new MigrationStorage, so the flag must have been persisted.
 */
package com.jalberix.wialon.local.migration

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.jalberix.wialon.data.repository.migration.MigrationDataRepository
import com.jalberix.wialon.local.database.AppDatabase
import com.jalberix.wialon.local.database.old.NotificationsDbHelper
import com.jalberix.wialon.local.notifications.NotificationStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The old notification database (notifications.bin) and settings, carried into Room on upgrade. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class MigrationStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun oldRowsAndSettingsAreCarriedOver() {
        // the helper is a process-wide singleton: forget one opened by an earlier test's application
        NotificationsDbHelper::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // a version-2 install: its table has no notification_name column yet
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("notifications.bin").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, unit_id INTEGER, " +
                "time INTEGER, flags INTEGER DEFAULT 0, params TEXT, custom_params TEXT, server_hash INTEGER DEFAULT 0, text TEXT)")
            // Every row shares user 100 and server_hash 7, the pair the Room query uses later;
            // flags keeps its default of 0 and custom_params stays null.
            fun row(time: Long, unit: Long, params: String) = db.insert("notifications", null, ContentValues().apply {
                put("user_id", 100); put("unit_id", unit); put("time", time); put("params", params)
                put("server_hash", 7); put("text", "Truck $unit: alarm")
            })
            // Valid JSON params: x ends up as the longitude and y as the latitude of the migrated
            // row.
            row(1000, 300, """{"x":13.4,"y":52.5}""")
            // Params that are not JSON must not stop the migration; this row arrives with no
            // coordinates.
            row(2000, 301, "not json")
            // Sets SQLite's user_version, so whatever opens this file sees schema version 2.
            db.version = 2
        }
        // commit() writes synchronously, so the value is stored before MigrationStorage reads it
        // back as 3.
        context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE).edit().putInt("notification_sound", 3).commit()

        // allowMainThreadQueries lets the DAO be called on the test thread, and the in-memory
        // database leaves no file behind.
        val room = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val storage = MigrationStorage(context)
        val repository = MigrationDataRepository(storage, NotificationStorage(room.notificationMessageDao()))
        assertTrue(repository.isMigrationNeeded())
        assertEquals(3, repository.getRingtoneValue())
        // The migration runs first and the flag is cleared after it, the order an upgrade follows.
        repository.migrateBd()
        repository.setMigrationNeeded(false)

        // Rows come back newest first: time 2000 (unit 301) before time 1000 (unit 300), so
        // rows[1] is the JSON row and rows[0] is the one without coordinates.
        val rows = room.notificationMessageDao().getAllMessages(100, 7)
        assertEquals(listOf(301L, 300L), rows.map { it.unitId })
        assertEquals(listOf("Truck 301: alarm", "Truck 300: alarm"), rows.map { it.text })
        // Old rows arrive marked read even though their flags were 0.
        assertTrue(rows.all { it.isRead })
        assertEquals(52.5, rows[1].latitude!!, 0.0)
        assertEquals(13.4, rows[1].longitude!!, 0.0)
        assertNull(rows[0].latitude)
        // A fresh instance sees false only if setMigrationNeeded stored the flag instead of
        // holding it in memory.
        assertEquals(false, MigrationStorage(context).isMigrationNeeded())
        room.close()
    }
}
