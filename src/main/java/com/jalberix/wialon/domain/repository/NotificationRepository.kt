/*
 * Three groups share this interface and nothing else: server templates, messages stored on the
 * device, and the push registration of this device. Stored messages are chosen by notification
 * name or by (time, unit id) pairs, never by a row id. Every call is synchronous, so callers pick
 * the thread.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate

/**
 * Notification templates on the server, the notification messages received by push and stored
 * locally, and the push subscription of this device.
 */
interface NotificationRepository {

    // region templates
    fun getNotificationTemplates(): List<NotificationTemplate>
    /** Null when the server has no such notification. */
    fun getNotificationDetailedInfo(id: Long): NotificationTemplate?
    fun createNotification(notificationTemplate: NotificationTemplate)
    fun updateNotification(notificationTemplate: NotificationTemplate)
    fun enableNotification(notificationTemplate: NotificationTemplate, isEnable: Boolean)
    fun deleteNotification(notificationTemplate: NotificationTemplate)
    fun deleteNotifications(notificationTemplates: List<NotificationTemplate>)
    // endregion

    // region received messages
    fun notificationReceived(message: NotificationMessage)
    /** Names of the notifications that have stored messages. */
    fun getCurrentNotificationsName(): List<String>
    /**
     * Unlike getCurrentNotificationsName, this lists only the names that still have unread
     * messages.
     */
    fun getUnreadNotificationNames(): List<String>
    /** With a null loadCount all unread messages are given. */
    fun getUnreadNotifications(loadCount: Int?): List<NotificationMessage>
    /** An empty name means messages of every notification. */
    fun getNewNotificationMessages(notificationName: String): List<NotificationMessage>
    fun getNextNotificationMessages(notificationName: String, loadCount: Int): List<NotificationMessage>
    /**
     * getNext and refresh both take a name and a count. The meaning of an empty name is stated
     * only for getNewNotificationMessages.
     */
    fun refreshNotificationMessages(notificationName: String, loadCount: Int): List<NotificationMessage>
    fun markAllNotificationMessagesAsRead()
    fun markSelectedNotificationMessagesAsRead(notificationName: String)
    fun markAllNotificationMessagesAsRemoved()
    fun markNotificationAsRemovedByName(notificationName: String)
    /** Each id is (time, unit id) of a message. */
    fun markNotificationsAsRemoved(notificationsIds: List<Pair<Long, Long>>)
    /**
     * Takes the same (time, unit id) pairs as markNotificationsAsRemoved, but as the set to leave
     * untouched.
     */
    fun markNotificationAsRemovedExcept(notificationsIds: List<Pair<Long, Long>>)
    /**
     * The same exclusion list, limited to the messages of one notification name.
     */
    fun markNotificationAsRemovedByNameExcept(notificationName: String, notificationsIds: List<Pair<Long, Long>>)
    // endregion

    // region push subscription
    fun registerPushes(appName: String, appId: String, device: String)
    /**
     * Takes the same three values as registerPushes, so the app name, app id and device must be
     * built the same way for all three calls.
     */
    fun updatePushes(appName: String, appId: String, device: String)
    fun disablePushes(appName: String, appId: String, device: String)
    /** Whether the user turned notifications on in the settings. */
    val notificationSwitchStatus: Boolean
    /**
     * The setter paired with the read-only notificationSwitchStatus property; an interface val
     * cannot be assigned.
     */
    fun setNotificationSwitchStatus(isEnabled: Boolean)
    // endregion
}
