/*
 * Fills an in-memory Room database through NotificationStorage with messages for two users and two
 * server hashes. It then reads the unread ones back by time, by limit and by name, and marks them
 * read first by name and then all at once. Each query is scoped by the pair of user id and server
 * hash, which the rows for user 101 and for hash 8 are there to prove.
 */
package com.jalberix.wialon.local.notifications

import android.content.Context
import androidx.room.Room
import com.jalberix.wialon.data.repository.notification.NotificationMessageData
import com.jalberix.wialon.local.database.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Unread messages counted per user and server, by name, and after marking them read. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class NotificationStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Every message is for unit 300 with no coordinates; its text joins the name and the time so
     * that rows can be told apart.
     */
    private fun message(user: Long, hash: Int, name: String, time: Long, read: Boolean = false) =
        NotificationMessageData("demo", user, 300, "$name at $time", name, time, null, null, null, hash, read)

    @Test
    fun unreadCountsPerUserServerAndName() {
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val storage = NotificationStorage(db.notificationMessageDao())
        storage.insertNotificationMessages(listOf(
            message(100, 7, "Speeding", 30), message(100, 7, "Speeding", 10), message(100, 7, "Panic", 20),
            message(100, 7, "Low fuel", 5, read = true),
            message(101, 7, "Panic", 40), message(100, 8, "Panic", 50)
        ))
        // Only the unread rows of user 100 on hash 7 are returned, oldest first: Low fuel is
        // already read, and the rows for user 101 and for hash 8 are left out.
        assertEquals(listOf(10L, 20L, 30L), storage.getUnreadNotifications(100, 7, null).map { it.time })
        // A limit of 0 returns every row, just as null does.
        assertEquals(3, storage.getUnreadNotifications(100, 7, 0).size)
        // A limit of 1 keeps only the oldest unread row, time 10.
        assertEquals(listOf(10L), storage.getUnreadNotifications(100, 7, 1).map { it.time })
        assertEquals(setOf("Speeding", "Panic"), storage.getUnreadNotificationNames(100, 7).toSet())

        // Marks read only the Speeding rows of user 100 on hash 7.
        storage.markSelectedNotificationMessagesAsRead(100, "Speeding", 7)
        assertEquals(listOf("Panic"), storage.getUnreadNotificationNames(100, 7))
        // User 101's Panic row stays unread after user 100's rows were marked.
        assertEquals(listOf("Panic"), storage.getUnreadNotificationNames(101, 7))

        // Marks everything of user 100 on hash 7 as read; the hash-8 row of the same user stays
        // unread.
        storage.markAllNotificationMessagesAsRead(100, 7)
        assertEquals(0, storage.getUnreadNotifications(100, 7, null).size)
        assertEquals(1, storage.getUnreadNotifications(100, 8, null).size)
        db.close()
    }
}
