/*
 * Returns the survey later count held in app settings for the current session user, always as a
 * right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetSurveyLaterCount @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Any>() {

    override suspend fun run(): Either<Nothing, Int> {
        // The count is stored per user id, so each user has a separate survey count.
        val count = appSettingsRepository.getIncrementedSurveyLaterCount(sessionRepository.getUserId())
        return right(count)
    }
}
