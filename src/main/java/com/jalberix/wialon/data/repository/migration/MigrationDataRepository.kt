/*
 * Gives access to stored migration state and old settings by passing each call straight to the
 * migration store. migrateBd reads notification messages from the migration store and inserts them
 * into the notification store.
 */
package com.jalberix.wialon.data.repository.migration

import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.domain.repository.MigrationRepository

class MigrationDataRepository(
        private val migrationLocal: MigrationLocal,
        private val notificationLocal: NotificationLocal
) : MigrationRepository {

    override fun getZoomButtonSetting(): Boolean {
        return migrationLocal.getZoomButtonSetting()
    }

    override fun isMigrationNeeded(): Boolean {
        return migrationLocal.isMigrationNeeded()
    }

    override fun getFcmToken(): String? {
        return migrationLocal.getFcmToken()
    }

    override fun setMigrationNeeded(isMigrationNeeded: Boolean) {
        migrationLocal.setMigrationNeeded(isMigrationNeeded)
    }

    override fun getActiveScreenMode(): Int {
        return migrationLocal.getActiveScreenMode()
    }

    override fun getRingtoneValue(): Int {
        return migrationLocal.getRingtoneValue()
    }

    override fun migrateBd() {
        val notifications = migrationLocal.getOldNotifications()
        // A null or empty list writes nothing, so the notification store is left untouched when
        // there are no old messages.
        if (!notifications.isNullOrEmpty()) {
            notificationLocal.insertNotificationMessages(notifications)
        }
    }
}
