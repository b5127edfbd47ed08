/*
 * Returns the later count stored in app settings for the current session user, always as a right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetLaterCount @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val sessionRepository: SessionRepository
) : UseCase<Any>() {

    override suspend fun run(): Either<Nothing, Int> {
        // The settings repository stores the count by user id, so each user gets a separate count.
        val count = appSettingsRepository.getIncrementedLaterCount(sessionRepository.getUserId())
        return right(count)
    }
}
