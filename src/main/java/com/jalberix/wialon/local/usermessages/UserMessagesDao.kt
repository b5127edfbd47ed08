/*
 * Stores the messages of each user in the userMessages table. Every query and update filters by
 * userId, so calls for one user never touch another user's rows. A single message is addressed by
 * its messageId together with that userId.
 */
package com.jalberix.wialon.local.usermessages

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * @see com.jalberix.wialon.local.database.AppDatabase
 */
@Dao
abstract class UserMessagesDao {

    @Insert
    abstract fun insertMessages(userMessages: List<UserMessagesEntity>)

    /**
     * An update that matches no row changes nothing and raises no error.
     */
    @Query("UPDATE userMessages SET isRead=:isRead WHERE (messageId = :messageId AND userId=:userId)")
    abstract fun updateMessageRead(userId: Long, isRead: Boolean, messageId: Int)

    @Query("DELETE FROM userMessages WHERE (messageId = :messageId AND userId=:userId)")
    abstract fun removeMessage(userId: Long, messageId: Int)

    @Query("DELETE FROM userMessages WHERE userId=:userId")
    abstract fun removeAllMessages(userId: Long)

    @Query("SELECT * FROM userMessages WHERE userId=:userId ORDER BY t DESC")
    abstract fun getUserMessages(userId: Long): List<UserMessagesEntity>

    /**
     * Picks the row with the highest id, which is not necessarily the newest by t, the column
     * getUserMessages sorts on.
     */
    @Query("SELECT * FROM userMessages WHERE userId=:userId ORDER BY id DESC LIMIT 1")
    abstract fun getLasAddedMessage(userId: Long): UserMessagesEntity
}
