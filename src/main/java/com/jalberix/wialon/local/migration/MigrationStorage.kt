/*
 * Reads values kept in two private SharedPreferences files and notification rows held by
 * NotificationsDbHelper, so they can be carried into the current storage through the
 * MigrationLocal interface. Settings come back as plain values with fixed defaults when a key is
 * absent. Stored notifications are mapped one by one into NotificationMessageData, with
 * coordinates pulled out of each row's JSON params text. The migration flag lives in the same
 * settings file and is both read and written here.
 */
package com.jalberix.wialon.local.migration

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationMessageData
import com.jalberix.wialon.local.database.old.NotificationsDbHelper

class MigrationStorage(val context: Context) : MigrationLocal {
    private val SETTINGS_PREFERENCES = "settings_preferences"
    private val GCM_PREFERENCES_KEY = "gcm_preferences_key"
    private val PROPERTY_FCM_REG_ID = "property_fcm_reg_id"
    private val SHOW_ZOOM_CONTROLS = "show_zoom_controls"
    private val BLOCK_SCREEN_MODE = "block_screen_mode"
    private val NOTIFICATION_SOUND = "notification_sound"
    private val KEY_MIGRATION_NEEDED = "key_migration_needed"

    override fun getActiveScreenMode(): Int {
        // When nothing was stored under this key the result is 2.
        return getPreferences(context).getInt(BLOCK_SCREEN_MODE, 2)
    }

    override fun getRingtoneValue(): Int {
        return getPreferences(context).getInt(NOTIFICATION_SOUND, 0)
    }

    override fun getZoomButtonSetting(): Boolean {
        return getPreferences(context).getBoolean(SHOW_ZOOM_CONTROLS, false)
    }

    override fun isMigrationNeeded(): Boolean {
        // Defaults to true, so migration is reported as needed until setMigrationNeeded(false) is
        // stored.
        return getPreferences(context).getBoolean(KEY_MIGRATION_NEEDED, true)
    }

    /**
     * Reads the separate GCM_PREFERENCES_KEY file, and a missing or null value both come back as
     * an empty string.
     */
    override fun getFcmToken():String {
        return getFcmPreferences(context).getString(
            PROPERTY_FCM_REG_ID, "") ?: ""
    }

    /**
     * Returns null when allNotifications is null. Every mapped message is marked read, gets an
     * empty userName, and a null notificationName becomes an empty string.
     */
    override fun getOldNotifications(): List<NotificationMessageData>? {
        return NotificationsDbHelper.getInstance(context)
            .allNotifications?.map {
                NotificationMessageData(
                    userName = "",
                    userId = it.userId,
                    unitId = it.unitId,
                    time = it.time,
                    text = it.text,
                    notificationName = it.notificationName ?: "",
                    isRead = true,
                    serverHash = it.serverHash,
                    latitude = getMessageLatitude(it.params),
                    longitude = getMessageLongitude(it.params),
                    formattedTime = null
                )
            }
    }

    /**
     * Uses the "y" member of the params JSON, so for {"x":30.5,"y":50.4} the result is 50.4. Text
     * that is not a JSON object, has no "y", or holds a non-numeric value throws inside the try
     * and yields null.
     */
    private fun getMessageLatitude(params: String): Double? {
        return try {
            val jsonData = JsonParser().parse(params).asJsonObject
            if (jsonData.isJsonObject && jsonData.asJsonObject.has("y")) {
                jsonData.asJsonObject["y"].asDouble
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Uses the "x" member, so for {"x":30.5,"y":50.4} the result is 30.5. A missing "x" also ends
     * in the catch and yields null.
     */
    private fun getMessageLongitude(params: String): Double? {
        return try {
            val jsonData = JsonParser().parse(params).asJsonObject
            if (jsonData.isJsonObject) {
                jsonData.asJsonObject["x"].asDouble
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun setMigrationNeeded(isMigrationNeeded: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        return getPreferences(context).edit().putBoolean(KEY_MIGRATION_NEEDED, isMigrationNeeded).apply()
    }

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE)
    }

    private fun getFcmPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(GCM_PREFERENCES_KEY, Context.MODE_PRIVATE)
    }
}
