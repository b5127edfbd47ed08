/*
 * Reads the notification switch status from the injected NotificationRepository and returns it as
 * a right result.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class GetIsNotificationEnabledByUser @Inject constructor(
    private val sessionRepository: NotificationRepository
) : UseCase<Any>() {

    override suspend fun run() = right(sessionRepository.notificationSwitchStatus)
}
