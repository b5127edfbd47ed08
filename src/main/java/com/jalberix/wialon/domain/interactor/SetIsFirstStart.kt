/*
 * Writes the first-start flag to app settings. The flag comes from a private field that starts as
 * false and is never reassigned, so each run stores false and returns Unit as a Right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

/**
 * Interactor that stores the first start flag in app settings
 */
class SetIsFirstStart @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    private var isFirstStart: Boolean = false

    override suspend fun run(): Either<Failure, Unit> {
        appSettingsRepository.setIsFirstStart(isFirstStart)
        return Unit.right()
    }
}
