/*
 * Reports whether app settings mark this as the first start, passing the repository's Boolean
 * through unchanged as the right value of the result.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository

import javax.inject.Inject

class IsFirstStart @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository
) : UseCase<Boolean>() {
    public override suspend fun run(): Either<Failure, Boolean> {
        return right(appSettingsRepository.isFirstStart())
    }
}
