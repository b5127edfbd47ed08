/*
 * Reads settings and notifications from the old storage, plus a flag that tells whether migration
 * still has to run; setMigrationNeeded updates that flag.
 */
package com.jalberix.wialon.data.repository.migration

import com.jalberix.wialon.data.repository.notification.NotificationMessageData

/**
 * Settings and notifications left by the earlier storage layout.
 */
interface MigrationLocal {
    fun getActiveScreenMode(): Int

    fun getRingtoneValue(): Int

    fun getZoomButtonSetting(): Boolean

    fun isMigrationNeeded(): Boolean

    fun getFcmToken(): String

    fun getOldNotifications(): List<NotificationMessageData>?

    fun setMigrationNeeded(isMigrationNeeded: Boolean)
}
