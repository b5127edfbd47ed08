/*
 * Keeps a per-user cache of notifications by converting between UserNotificationModel objects and
 * UserMessagesEntity rows, and hands each operation to UserMessagesDao. Header and body text are
 * stripped of HTML tags on the way in, so reads return the stripped text rather than the original
 * markup. Reads, removals and read-marking are scoped by a user id argument, while inserts take
 * the user id from each model.
 */
package com.jalberix.wialon.local.usermessages

import com.jalberix.wialon.data.model.MessageContents
import com.jalberix.wialon.data.model.UserNotificationModel
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.utils.removeHtmlTags

class UserMessagesStorage(private val userMessagesDao: UserMessagesDao) : UserMessagesLocal {
    override fun removeAllMessages(userId: Long) {
        userMessagesDao.removeAllMessages(userId)
    }

    override fun insertUserMessages(notifications: List<UserNotificationModel>) {
        val notificationsEntity = mutableListOf<UserMessagesEntity>()
        notifications.forEach {
            // Positional order must match the entity constructor: messageId comes from the model's
            // id and t from creationTime, and a missing messageContents passes null into
            // removeHtmlTags.
            val entity = UserMessagesEntity(
                    it.userId,
                    it.id,
                    it.creationTime,
                    it.h.removeHtmlTags(),
                    it.s,
                    it.messageContents?.body.removeHtmlTags(),
                    it.isRead)

            notificationsEntity.add(entity)
        }
        // Every converted row goes to the DAO in a single call after the loop rather than one
        // insert per notification.
        userMessagesDao.insertMessages(notificationsEntity)
    }

    override fun getCachedUserMessages(userId: Long): List<UserNotificationModel> {
        val msgEntities = userMessagesDao.getUserMessages(userId)
        val msgModels = mutableListOf<UserNotificationModel>()
        // The stored userId is not passed back into the model, and each body is wrapped in a new
        // MessageContents.
        msgEntities.forEach {
            msgModels.add(UserNotificationModel(
                    it.messageId,
                    it.t,
                    MessageContents(it.body),
                    it.h,
                    it.s,
                    it.isRead))
        }
        return msgModels
    }

    override fun removeMessage(messageId: Int, userId: Long) {
        userMessagesDao.removeMessage(userId, messageId)
    }

    override fun getLastAddedUserMessage(userId: Long): UserNotificationModel {
        val msg = userMessagesDao.getLasAddedMessage(userId)
        return (UserNotificationModel(
                msg.messageId,
                msg.t,
                MessageContents(msg.body),
                msg.h,
                msg.s,
                msg.isRead))
    }

    override fun updateMessageRead(messageId: Int, userId: Long) {
        // Only ever sets isRead to true, and the DAO takes userId before messageId, the reverse of
        // this method's parameter order.
        userMessagesDao.updateMessageRead(userId, true, messageId)
    }
}
