/*
 * Room data access for the notificationMessages table, where every query and update is limited to
 * one userId and serverHash pair. Pages are read newest first and unread rows oldest first.
 * Removal only sets the isRemoved flag, while limitNotificationsRows really deletes rows. The
 * non-abstract helpers take (time, unitId) pairs and issue one single-row update per message.
 */
package com.jalberix.wialon.local.notifications

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class NotificationMessageDao {

    @Insert
    abstract fun insertMessage(messages: NotificationMessageEntity): Long

    @Insert
    abstract fun insertMessages(messages: List<NotificationMessageEntity>): List<Long>

    /**
     * In SQLite's "LIMIT a, b" form the first value skips rows and the second caps the count. With
     * offset 20 and limit 10 this returns the 21st to 30th newest messages.
     */
    @Query("SELECT * from notificationMessages WHERE userId = :userId and serverHash = :serverHash ORDER BY time DESC LIMIT :offset, :limit")
    abstract fun getMessages(userId: Long, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageEntity>

    /**
     * Same paging as above, but only for rows whose notificationName matches exactly.
     */
    @Query("SELECT * from notificationMessages WHERE userId = :userId and notificationName = :notificationName and serverHash = :serverHash ORDER BY time DESC LIMIT :offset, :limit")
    abstract fun getMessages(userId: Long, notificationName: String, serverHash: Int, offset: Int, limit: Int): List<NotificationMessageEntity>

    @Query("SELECT * from notificationMessages WHERE userId = :userId and serverHash = :serverHash ORDER BY time DESC")
    abstract fun getAllMessages(userId: Long, serverHash: Int): List<NotificationMessageEntity>

    /**
     * Keeps the rowsCount newest rows of this user and server and deletes the older ones.
     * Rows of other users or servers are not touched.
     */
    @Query("DELETE FROM notificationMessages where userId = :userId and serverHash = :serverHash and messageId not in (SELECT messageId FROM notificationMessages WHERE userId = :userId and serverHash = :serverHash ORDER BY time DESC LIMIT :rowsCount)")
    abstract fun limitNotificationsRows(userId: Long, serverHash: Int, rowsCount: Int)

    /**
     * Oldest first, so callers handle unread messages in the order they arrived.
     */
    @Query("SELECT * from notificationMessages WHERE isRead = 0 and userId = :userId and serverHash = :serverHash ORDER BY time ASC")
    abstract fun getUnreadMessages(userId: Long, serverHash: Int): List<NotificationMessageEntity>

    @Query("SELECT * from notificationMessages WHERE isRead = 0 and userId = :userId and serverHash = :serverHash ORDER BY time ASC LIMIT :limit")
    abstract fun getUnreadMessages(userId: Long, serverHash: Int, limit: Int): List<NotificationMessageEntity>

    /**
     * Returns each unread notification name once, no matter how many unread rows share it.
     */
    @Query("SELECT DISTINCT notificationName FROM notificationMessages WHERE isRead = 0 and userId = :userId and serverHash = :serverHash")
    abstract fun getUnreadMessageNames(userId: Long, serverHash: Int): List<String>

    /**
     * Sets the read mark whether or not the row is flagged as removed.
     */
    @Query("UPDATE notificationMessages SET isRead = 1 where userId = :userId and notificationName = :notificationName and serverHash = :serverHash ")
    abstract fun markSelectedMessagesAsRead(userId: Long, notificationName: String, serverHash: Int)

    @Query("UPDATE notificationMessages SET isRead = 1 where userId = :userId and serverHash = :serverHash ")
    abstract fun markAllMessagesAsRead(userId: Long, serverHash: Int)

    /**
     * A message is found by time and unitId within the user and server, so every row sharing both
     * values is marked.
     */
    @Query("UPDATE notificationMessages SET isRemoved = 1 where userId = :userId and time = :time  and unitId = :unitId and serverHash = :serverHash")
    abstract fun markNotificationAsRemoved(time: Long, unitId: Long, userId: Long, serverHash: Int)

    @Query("UPDATE notificationMessages SET isRemoved = 1 where userId = :userId and notificationName = :notificationName and serverHash = :serverHash")
    abstract fun markNotificationAsRemovedByName(notificationName: String, userId: Long, serverHash: Int)

    @Query("UPDATE notificationMessages SET isRemoved = 1 where userId = :userId and serverHash = :serverHash")
    abstract fun markAllNotificationAsRemoved(userId: Long, serverHash: Int)

    /**
     * Rows whose isRemoved is NULL fail "= 0" in SQL and are left out of this list.
     */
    @Query("SELECT DISTINCT notificationName FROM notificationMessages WHERE isRemoved = 0 AND userId = :userId AND serverHash = :serverHash")
    abstract fun getNotificationsName(userId: Long, serverHash: Int): List<String>

    /**
     * Each pair is (time, unitId) in that order, and every pair runs its own UPDATE.
     */
    fun markNotificationsAsRemoved(
        notifications: List<Pair<Long, Long>>,
        userId: Long,
        serverHash: Int
    ) {
        notifications.forEach {
            markNotificationAsRemoved(it.first, it.second, userId, serverHash)
        }
    }

    /**
     * Loads all rows and flags every one whose (time, unitId) is missing from the list. With the
     * list [(100,5)] and rows (100,5) and (200,5), only (200,5) is marked. Each contains() scans
     * the whole list, so the cost grows with rows times list size.
     */
    fun markNotificationAsRemovedExcept(
        notificationsIds: List<Pair<Long, Long>>,
        userId: Long,
        serverUrlHash: Int
    ) {
        getAllMessages(userId, serverUrlHash).forEach {
            if (!notificationsIds.contains(
                    Pair(
                        it.time,
                        it.unitId
                    )
                )
            ) {
                markNotificationAsRemoved(it.time, it.unitId, userId, serverUrlHash)
            }
        }
    }

    /**
     * Same as markNotificationAsRemovedExcept, but only rows with the given name are checked, so
     * other names keep their state.
     */
    fun markNotificationAsRemovedByNameExcept(
        notificationName: String,
        notificationsIds: List<Pair<Long, Long>>,
        userId: Long,
        serverUrlHash: Int
    ) {
        getAllMessages(userId, serverUrlHash).filter {
            it.notificationName == notificationName
        }.forEach {
            if (!notificationsIds.contains(
                    Pair(
                        it.time,
                        it.unitId
                    )
                )
            ) {
                markNotificationAsRemoved(it.time, it.unitId, userId, serverUrlHash)
            }
        }
    }
}
