/*
 * Stores the current time in epoch milliseconds as the rate-later date in app settings, then
 * returns a success result. Any exception from the repository call is not caught here.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class SetRateLaterDate @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    public override suspend fun run(): Either<Failure, Unit> {
        appSettingsRepository.setRateLaterDate(System.currentTimeMillis())
        return Unit.right()
    }
}
