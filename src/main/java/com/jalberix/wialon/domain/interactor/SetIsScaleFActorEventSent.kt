/*
 * Sets the font scale event flag in app settings to true on every run; it takes no parameters, so
 * repeated runs leave the same stored state, and it returns Unit as a Right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

/**
 * Marks the font scale event as sent in app settings.
 */
class SetIsScaleFActorEventSent @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        appSettingsRepository.setIsFontScaleEventSent(true)
        return Unit.right()
    }
}
