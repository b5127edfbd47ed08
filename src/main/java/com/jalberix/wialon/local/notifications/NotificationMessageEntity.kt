/*
 * Describes one stored notification message as a Room row in notificationMessages, with a
 * database-assigned messageId and read and removed marks.
 */
package com.jalberix.wialon.local.notifications

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notificationMessages")
data class NotificationMessageEntity(
    @ColumnInfo(name = "userId") var userId: Long,
    @ColumnInfo(name = "unitId") var unitId: Long,
    @ColumnInfo(name = "text") var text: String,
    @ColumnInfo(name = "notificationName") var notificationName: String,
    @ColumnInfo(name = "time") var time: Long,
    @ColumnInfo(name = "formattedTime") var formattedTime: String?,
    @ColumnInfo(name = "latitude") var latitude: Double?,
    @ColumnInfo(name = "longitude") var longitude: Double?,
    @ColumnInfo(name = "serverHash") var serverHash: Int,
    @ColumnInfo(name = "isRead") var isRead: Boolean = false,
    @ColumnInfo(name = "isRemoved") var isRemoved: Boolean? = false
) {
    /**
     * Declared in the body, so id is left out of the data class equals, hashCode and copy. At 0,
     * Room assigns a new id when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "messageId")
    var id: Long = 0
}
