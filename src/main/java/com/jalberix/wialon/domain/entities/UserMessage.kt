package com.jalberix.wialon.domain.entities

/**
 * An information (CMS) message for the user. Every field may be missing in the stored message.
 */
data class UserMessage(
    val head: String?,
    val body: String?,
    val messageId: Int?,
    val creationTime: Long?,
    val isRead: Boolean?
)
