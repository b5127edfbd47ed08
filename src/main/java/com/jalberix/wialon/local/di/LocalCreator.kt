/*
 * Builds each local storage and service object the data layer asks for, each through its own make
 * method. The constructor sets up the Room database and the session preferences once, and the
 * factories hand those shared instances, or just the context, to the new object. Every call
 * returns a fresh object, but they all read and write the same database and preferences. The
 * location provider is chosen at call time from the mobile services the device reports.
 */
package com.jalberix.wialon.local.di

import android.content.Context

import androidx.room.Room

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.data.repository.geofence.GeoFenceLocal
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.location.LocationProvider
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal
import com.jalberix.wialon.local.command.CommandStorage
import com.jalberix.wialon.local.database.AppDatabase
import com.jalberix.wialon.local.expiration.ExpirationStorage
import com.jalberix.wialon.local.geofences.GeoFenceStorage
import com.jalberix.wialon.local.gis.GisStorage
import com.jalberix.wialon.local.item.ItemStorage
import com.jalberix.wialon.local.location.GMSLocationService
import com.jalberix.wialon.local.location.HMSLocationService
import com.jalberix.wialon.local.migration.MigrationStorage
import com.jalberix.wialon.local.notifications.NotificationStorage
import com.jalberix.wialon.local.preferences.AppPreferences
import com.jalberix.wialon.local.preferences.SessionPreferences
import com.jalberix.wialon.local.reports.ReportsStorage
import com.jalberix.wialon.local.session.SessionStorage
import com.jalberix.wialon.local.usermessages.UserMessagesStorage
import com.jalberix.wialon.local.whatsnew.WhatsNewStorage
import com.huawei.hms.api.HuaweiApiAvailability

class LocalCreator(val context: Context) {
    private val db: AppDatabase
    private val sessionPrefs: SessionPreferences

    /**
     * Every DAO below comes from this single database instance; a second LocalCreator would build
     * a second database object over the same file.
     */
    init {
        db = Room.databaseBuilder(context, AppDatabase::class.java, "wialon.db")
            .addMigrations(AppDatabase.MIGRATION_26_27)
            .addMigrations(AppDatabase.MIGRATION_27_28)
            .addMigrations(AppDatabase.MIGRATION_28_29)
            .addMigrations(AppDatabase.MIGRATION_29_30)
            .addMigrations(AppDatabase.MIGRATION_30_31)
            .addMigrations(AppDatabase.MIGRATION_31_32)
            .build()
        // Shared by the session, command and expiration storages, so they all see the same saved
        // session values.
        sessionPrefs = SessionPreferences(context)
    }

    fun makeItemLocal(): ItemLocal {
        // Gets the item, unit state, command and monitoring DAOs, all from the same database that
        // CommandStorage and SessionStorage use.
        return ItemStorage(
            db.itemDao(),
            db.unitStateDao(),
            db.commandDao(),
            db.monitoringDao()
        )
    }

    fun makeSessionLocal(): SessionLocal {
        return SessionStorage(sessionPrefs, db.itemDao(), db.notificationMessageDao(), db.monitoringDao())
    }

    fun makeAppSettingsLocal(): AppSettingsLocal {
        return AppPreferences(context)
    }

    fun makeGisLocal(): GisLocal {
        // Takes nothing from this creator, so it shares no state with the other storages.
        return GisStorage()
    }

    fun makeGeoFenceLocal(): GeoFenceLocal {
        return GeoFenceStorage(db.geoFenceDao())
    }

    fun makeCommandsLocal(): CommandLocal {
        return CommandStorage(sessionPrefs, db.commandDao())
    }

    fun makeReportsLocal(): ReportsLocal {
        return ReportsStorage(context)
    }

    fun makeExpirationLocal(): ExpirationLocal {
        return ExpirationStorage(sessionPrefs)
    }

    // Huawei location is used only when HMS is available and Google Play services are not
    fun makeLocationProvider(): LocationProvider {
        val isGMSAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        // Example: with both services available, GMS is chosen; with only HMS, Huawei; with
        // neither, the GMS service is still returned.
        return when {
            HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0 &&
                !isGMSAvailable -> {
                HMSLocationService(context)
            }
            else -> GMSLocationService(context)
        }
    }

    fun makeUserMessagesLocal(): UserMessagesLocal {
        return UserMessagesStorage(db.userMessagesDao())
    }

    fun makeNotificationsLocal(): NotificationLocal {
        return NotificationStorage(db.notificationMessageDao())
    }

    fun makeWhatsNewLocal(): WhatsNewLocal {
        return WhatsNewStorage(context)
    }

    fun makeMigrationLocal(): MigrationLocal {
        return MigrationStorage(context)
    }
}
