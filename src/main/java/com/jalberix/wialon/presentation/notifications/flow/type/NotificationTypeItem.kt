package com.jalberix.wialon.presentation.notifications.flow.type

import androidx.annotation.DrawableRes
import com.jalberix.wialon.domain.entities.NotificationType

/** One row of the notification type selection dialog. */
data class NotificationTypeItem(@DrawableRes val icon: Int, val type: NotificationType)
