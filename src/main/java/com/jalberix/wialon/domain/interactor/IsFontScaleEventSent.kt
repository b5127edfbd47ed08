/*
 * Reports whether app settings record the font scale event as already sent, returning the
 * repository's Boolean as the right value; this class only reads the flag and calls no setter.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class IsFontScaleEventSent @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Boolean>() {
    public override suspend fun run(): Either<Failure, Boolean> =
        right(appSettingsRepository.isFontScaleEventSent())
}
