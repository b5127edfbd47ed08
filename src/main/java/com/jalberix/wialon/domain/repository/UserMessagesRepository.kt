/*
 * User messages are keyed by user id. The read and mark calls also take the session id.
 * getLasAddedUserMessage does not take one, and it never returns null.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.UserMessage

interface UserMessagesRepository {
    fun getCachedUserMessages(refresh: Boolean, userId: Long, sid: String): List<UserMessage>
    fun setUserMessageRead(messageId: Int, userId: Long, sid: String)
    fun getLasAddedUserMessage(userId: Long): UserMessage
}
