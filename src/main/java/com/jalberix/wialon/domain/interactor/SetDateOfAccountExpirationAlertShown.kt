/*
 * Records when the account expiration alert was shown by storing the device clock's current time
 * in milliseconds in app settings, then returns Unit as a Right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class SetDateOfAccountExpirationAlertShown @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        appSettingsRepository.setDateOfLastAccountExpirationAlert(System.currentTimeMillis())
        return Unit.right()
    }
}
