/*
 * Converts Room rows into repository NotificationMessageData field by field, singly or for a whole
 * collection. The row has no user name, so userName is always set to an empty string.
 */
package com.jalberix.wialon.local.notifications

import com.jalberix.wialon.data.repository.notification.NotificationMessageData

fun Collection<NotificationMessageEntity>.toData(): List<NotificationMessageData> {
    return map {
        it.toData()
    }
}

fun NotificationMessageEntity.toData(): NotificationMessageData {
    return NotificationMessageData(
        userName = "", userId = userId, unitId = unitId, time = time, text = text,
        notificationName = notificationName, latitude = latitude, longitude = longitude,
        serverHash = serverHash, isRead = isRead, isRemoved = isRemoved,
        formattedTime = formattedTime
    )
}
