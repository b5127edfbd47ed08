/*
 * Sends rooted-device analytics until a sent flag is stored in app settings. params stores the
 * device model and must be called before run. If the flag is not set, run posts two events (the
 * device model and a part value of 1) for a rooted device, or a single event with a part value of
 * 0 otherwise, and then sets the flag.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class IfDeviceRootedSendAnalyticsEvent @Inject constructor(
    private val analyticsRepository: AnalyticsRepository,
    private val appSettingsRepository: AppSettingsRepository,
) : UseCase<Unit>() {

    /**
     * Read only on the rooted path; if params was not called first, reaching that path throws
     * because the lateinit property is uninitialized.
     */
    private lateinit var deviceModel: String

    fun params(deviceModel: String): IfDeviceRootedSendAnalyticsEvent {
        this.deviceModel = deviceModel
        return this
    }

    public override suspend fun run(): Either<Failure, Unit> {
        if (!appSettingsRepository.isRootDeviceAnalyticsEventSent()) {
            if (appSettingsRepository.isDeviceRooted()) {
                analyticsRepository.postEvent(
                    AnalyticsEvent(
                        event = "rooted_device",
                        parameter = "device_model",
                        value = deviceModel
                    )
                )
                analyticsRepository.postEvent(
                    AnalyticsEvent(
                        event = "rooted_device_part",
                        parameter = "rooted_device_part",
                        value = "1"
                    )
                )
            } else {
                analyticsRepository.postEvent(
                    AnalyticsEvent(
                        event = "rooted_device_part",
                        parameter = "rooted_device_part",
                        value = "0"
                    )
                )
            }
        }
        // Runs on every call, even when the flag is already set, so no events are posted after the
        // first run.
        appSettingsRepository.setIsRootDeviceAnalyticsEventSent()
        return right(Unit)
    }
}
