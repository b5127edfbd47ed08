/*
 * Declares local storage for notification messages, in which every query and update is scoped by a
 * user id and a server hash. Messages are inserted singly or in batches, read all at once, by
 * name, unread only or a page at a time, and changed through the mark-as-read and mark-as-removed
 * methods.
 */
package com.jalberix.wialon.data.repository.notification

import kotlin.Pair

interface NotificationLocal {

    fun insertNotificationMessage(notificationMessageData: NotificationMessageData): Long

    fun insertNotificationMessages(notificationMessagesData: List<NotificationMessageData>): List<Long>

    fun getAllNotificationMessages(userId: Long, serverHash: Int): List<NotificationMessageData>

    fun getNotificationsName(userId: Long, serverHash: Int): List<String>

    /**
     * loadCount is nullable, so callers may omit a count.
     */
    fun getUnreadNotifications(userId: Long, serverHash: Int, loadCount: Int?): List<NotificationMessageData>

    fun getUnreadNotificationNames(userId: Long, serverHash: Int): List<String>

    /**
     * Each Pair holds two Long values that identify one message; the Except variants below take
     * the same shape and leave the listed messages untouched.
     */
    fun markNotificationsAsRemoved(notifications: List<Pair<Long, Long>>, userId: Long, serverHash: Int)

    fun markAllNotificationMessagesAsRemoved(userId: Long, serverHash: Int)

    fun markNotificationsMessagesAsRemovedByName(notificationName: String, userId: Long, serverHash: Int)

    /**
     * serverUrlHash here and in markNotificationAsRemovedExcept is the same Int scope key that the
     * other methods call serverHash.
     */
    fun markNotificationAsRemovedByNameExcept(notificationName: String, notificationsIds: List<Pair<Long, Long>>, userId: Long, serverUrlHash: Int)

    fun markNotificationAsRemoved(time: Long, unitId: Long, userId: Long, serverHash: Int)

    fun markNotificationAsRemovedExcept(notificationsIds: List<Pair<Long, Long>>, userId: Long, serverUrlHash: Int)

    fun markAllNotificationMessagesAsRead(userId: Long, serverHash: Int)

    fun markSelectedNotificationMessagesAsRead(userId: Long, notificationName: String, serverHash: Int)

    /**
     * With a notification name, the offset and limit page only that name's messages; the overload
     * below pages across all of the user's messages on that server.
     */
    fun getMessages(userId: Long, notificationName: String, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageData>

    fun getMessages(userId: Long, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageData>

    fun limitNotificationsRows(rowsCount: Int, userId: Long, serverHash: Int)

}
