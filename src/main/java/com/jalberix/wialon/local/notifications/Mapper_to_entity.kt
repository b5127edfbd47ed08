package com.jalberix.wialon.local.notifications

import com.jalberix.wialon.data.repository.notification.NotificationMessageData

fun Collection<NotificationMessageData>.toEntity(): List<NotificationMessageEntity> {
    return map {
        it.toEntity()
    }
}

/**
 * The read and removed marks are kept (a migrated message arrives read). The generated id is left
 * at 0.
 */
fun NotificationMessageData.toEntity(): NotificationMessageEntity {
    return NotificationMessageEntity(
        text = text, userId = userId, unitId = unitId, time = time,
        notificationName = notificationName, formattedTime = formattedTime,
        latitude = latitude, longitude = longitude, serverHash = serverHash,
        isRead = isRead, isRemoved = isRemoved
    )
}
