/*
 * Stores true for the never-show-survey-dialog setting in app settings; it takes no parameters,
 * nothing in this class writes false, and it returns Unit as a Right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class SetNeverShowSurveyDialog @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        appSettingsRepository.setNeverShowSurveyDialog(true)
        return Unit.right()
    }
}
