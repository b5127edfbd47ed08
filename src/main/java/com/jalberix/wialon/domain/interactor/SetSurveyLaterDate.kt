/*
 * Stores the current time in epoch milliseconds as the survey-later date, and wraps the setter's
 * result (Unit, as the UseCase type requires) as a success.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import javax.inject.Inject

class SetSurveyLaterDate @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Unit>() { public override suspend fun run() = appSettingsRepository.setSurveyLaterDate(System.currentTimeMillis()).right() }
