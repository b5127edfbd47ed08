/*
 * Implements the notification local-storage contract by passing each call straight to
 * NotificationMessageDao, keyed on a user id plus a server hash so that data from different
 * accounts and servers stays apart. Writes turn NotificationMessageData into entities with
 * toEntity, and reads turn the returned rows back into data objects with toData. Rows are never
 * deleted here: "removed" and "read" are marks set through the DAO, and only
 * limitNotificationsRows trims the table. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.jalberix.wialon.local.notifications

import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.notification.NotificationMessageData

class NotificationStorage(private val notificationMessageDao: NotificationMessageDao) : NotificationLocal {
    /**
     * The interface puts the row count first, but the DAO takes it last, so the arguments are
     * reordered here rather than passed in their declared order.
     */
    override fun limitNotificationsRows(rowsCount: Int, userId: Long, serverHash: Int) {
        notificationMessageDao.limitNotificationsRows(userId, serverHash, rowsCount)
    }

    /**
     * The single-message and list inserts both convert with toEntity, and the DAO's return value
     * is passed back as this method's result.
     */
    override fun insertNotificationMessage(notificationMessageData: NotificationMessageData) =
            notificationMessageDao.insertMessage(notificationMessageData.toEntity())

    override fun insertNotificationMessages(notificationMessagesData: List<NotificationMessageData>) =
            notificationMessageDao.insertMessages(notificationMessagesData.toEntity())

    override fun getAllNotificationMessages(userId: Long, serverHash: Int) = notificationMessageDao
            .getAllMessages(userId, serverHash)
            .toData()

    override fun getNotificationsName(userId: Long, serverHash: Int): List<String> {
        return notificationMessageDao.getNotificationsName(userId, serverHash)
    }

    override fun getUnreadNotificationNames(userId: Long, serverHash: Int): List<String> {
        return notificationMessageDao.getUnreadMessageNames(userId, serverHash)
    }

    /**
     * Paged read across every notification name, with the caller choosing offset and limit; the
     * overload below adds a name filter.
     */
    override fun getMessages(userId: Long, serverHash: Int, offset: Int, limit: Int) = notificationMessageDao
            .getMessages(userId, serverHash, offset, limit)
            .toData()

    override fun getUnreadNotifications(userId: Long, serverHash: Int, loadCount: Int?): List<NotificationMessageData> {
        // A null or non-positive count means no limit: loadCount 0 or -3 calls the two-argument
        // unread query, while loadCount 20 uses the limited overload.
        return if (loadCount == null || loadCount <= 0) {
            notificationMessageDao.getUnreadMessages(userId, serverHash).toData()
        } else {
            notificationMessageDao.getUnreadMessages(userId, serverHash, loadCount).toData()
        }
    }

    override fun markNotificationAsRemoved(time: Long, unitId: Long, userId: Long, serverHash: Int) {
        notificationMessageDao.markNotificationAsRemoved(time, unitId, userId, serverHash)
    }

    /**
     * The pairs are passed to the DAO unchanged; how they are matched against rows is decided by
     * the DAO query.
     */
    override fun markNotificationAsRemovedExcept(notificationsIds: List<Pair<Long, Long>>, userId: Long, serverUrlHash: Int) {
        notificationMessageDao.markNotificationAsRemovedExcept(notificationsIds, userId, serverUrlHash)
    }

    override fun markNotificationAsRemovedByNameExcept(notificationName: String, notificationsIds: List<Pair<Long, Long>>, userId: Long, serverUrlHash: Int) {
        notificationMessageDao.markNotificationAsRemovedByNameExcept(notificationName, notificationsIds, userId, serverUrlHash)
    }

    override fun markNotificationsAsRemoved(notifications: List<Pair<Long, Long>>, userId: Long, serverHash: Int) {
        notificationMessageDao.markNotificationsAsRemoved(notifications, userId, serverHash)
    }

    override fun markAllNotificationMessagesAsRemoved(userId: Long, serverHash: Int) {
        notificationMessageDao.markAllNotificationAsRemoved(userId, serverHash)
    }

    override fun markNotificationsMessagesAsRemovedByName(notificationName: String, userId: Long, serverHash: Int) {
        notificationMessageDao.markNotificationAsRemovedByName(notificationName, userId, serverHash)
    }

    /**
     * Same paging as the earlier getMessages, restricted to a single notification name.
     */
    override fun getMessages(userId: Long, notificationName: String, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageData> {
        return notificationMessageDao.getMessages(userId, notificationName, serverHash, offset, limit).toData()
    }

    override fun markAllNotificationMessagesAsRead(userId: Long, serverHash: Int) {
        notificationMessageDao.markAllMessagesAsRead(userId, serverHash)
    }

    override fun markSelectedNotificationMessagesAsRead(userId: Long, notificationName: String, serverHash: Int) {
        notificationMessageDao.markSelectedMessagesAsRead(userId, notificationName, serverHash)
    }
}
