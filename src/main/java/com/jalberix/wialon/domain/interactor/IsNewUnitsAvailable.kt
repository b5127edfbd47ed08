/*
 * Reports the session's new-units flag, except in hosting monitoring mode, where run returns false
 * without reading the flag.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class IsNewUnitsAvailable @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val itemRepository: ItemRepository,
) : UseCase<Boolean>() {
    public override suspend fun run(): Either<Failure, Boolean> {

        // Checked first, so hosting mode always yields false whatever the stored flag holds.
        if (sessionRepository.isHostingMonitoringMode) {
            return right(false)
        }

        val isNewUnitsAvailable = sessionRepository.isNewUnitsAvailable

        return right(isNewUnitsAvailable)
    }
}
