/*
 * Reads user messages from UserMessagesLocal and maps each stored record to a domain UserMessage,
 * copying h, body, id, creation time and read flag. Marking a message read updates local storage
 * first, and only then notifies observers with CMS_MESSAGES_UPDATED.
 */
package com.jalberix.wialon.data.repository.usermessages

import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import javax.inject.Inject

class UserMessagesRepositoryImpl @Inject constructor(
    private val userMessagesLocal: UserMessagesLocal,
    private val eventObservable: EventObservable
) : BaseRepository(), UserMessagesRepository {

    override fun getCachedUserMessages(
        refresh: Boolean,
        userId: Long, sid: String
    ): List<UserMessage> {
        val cachedMessages = userMessagesLocal.getCachedUserMessages(userId)

        val result = ArrayList<UserMessage>()

        // Keeps the cached order. The body is null whenever a message has no contents.
        for (message in cachedMessages) {
            val item = UserMessage(
                message.h,
                message.messageContents?.body,
                message.id,
                message.creationTime,
                message.isRead
            )
            result.add(item)
        }
        return result
    }

    override fun setUserMessageRead(messageId: Int, userId: Long, sid: String) {
        userMessagesLocal.updateMessageRead(messageId, userId)
        // Raised only after updateMessageRead returns, so the event never comes before the stored
        // change.
        eventObservable.notify(Event.CMS_MESSAGES_UPDATED)
    }

    override fun getLasAddedUserMessage(userId: Long): UserMessage {
        // Builds the result with the same field mapping as getCachedUserMessages, including a null
        // body when contents are missing.
        val lasAddedMessage = userMessagesLocal.getLastAddedUserMessage(userId)
        return UserMessage(
            lasAddedMessage.h,
            lasAddedMessage.messageContents?.body,
            lasAddedMessage.id,
            lasAddedMessage.creationTime,
            lasAddedMessage.isRead
        )
    }
}
