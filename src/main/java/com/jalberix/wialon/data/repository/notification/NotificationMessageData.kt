/*
 * Carries one notification message for one user and unit, with its time, optional position and its
 * read and removed state.
 */
package com.jalberix.wialon.data.repository.notification

/**
 * As a data class, equals, hashCode and copy cover every field, isRead and isRemoved included.
 */
data class NotificationMessageData(
    var userName: String,

    var userId: Long,
    var unitId: Long,

    var text: String,

    var notificationName: String,
    var time: Long,
    var formattedTime: String?,

    var latitude: Double?,
    var longitude: Double?,

    var serverHash: Int = 0,

    var isRead: Boolean = false,
    var isRemoved: Boolean? = false

)
