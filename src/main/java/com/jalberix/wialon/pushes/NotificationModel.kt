/*
 * Carries what createNotification needs; channelId and soundPath are null when no channel or sound
 * applies.
 */
package com.jalberix.wialon.pushes

import android.net.Uri

import com.jalberix.wialon.domain.entities.NotificationMessage

data class NotificationModel(
    val notificationUserId: Long,
    val userName: String,
    val unreadNotifications: List<NotificationMessage>,
    val channelId: String?,
    val soundPath: Uri?
)
