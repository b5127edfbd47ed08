/*
 * Device store of user info messages, scoped by user id: insert, read, mark read and remove, one
 * by one or all at once.
 */
package com.jalberix.wialon.data.repository.usermessages

import com.jalberix.wialon.data.model.UserNotificationModel

/**
 * Info messages of the users as kept on the device.
 */
interface UserMessagesLocal {
    fun removeAllMessages(userId: Long)

    fun insertUserMessages(notifications: List<UserNotificationModel>)

    fun getCachedUserMessages(userId: Long): List<UserNotificationModel>

    fun removeMessage(messageId: Int, userId: Long)

    fun getLastAddedUserMessage(userId: Long): UserNotificationModel

    fun updateMessageRead(messageId: Int, userId: Long)
}
