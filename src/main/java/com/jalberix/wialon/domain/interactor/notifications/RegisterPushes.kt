/*
 * Registers this app and device for push delivery by passing three stored strings to the
 * repository, then returns right(Unit).
 */
package com.jalberix.wialon.domain.interactor.notifications

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.NotificationRepository
import javax.inject.Inject

class RegisterPushes @Inject constructor(private val notificationRepository: NotificationRepository) : UseCase<Any>() {

    private var currentAppId: String? = null
    private var currentAppName: String? = null
    private var currentDevice: String? = null

    /**
     * The argument order is name, id, device, while the fields are declared id first. run passes
     * them on in the same name, id, device order.
     */
    fun params(currentAppName: String, currentAppId: String, currentDevice: String): RegisterPushes {
        this.currentAppName = currentAppName
        this.currentAppId = currentAppId
        this.currentDevice = currentDevice
        return this
    }

    /**
     * If params was never called, the !! on any field throws NullPointerException before the
     * repository is reached.
     */
    override suspend fun run(): Either<Failure, Any> {
        notificationRepository.registerPushes(currentAppName!!, currentAppId!!, currentDevice!!)
        return right(Unit)
    }
}
