/*
 * Turns off the icon tooltip by writing false to the session repository's flag; it takes no
 * parameters, so every run writes the same value and returns Unit as a Right.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

/**
 * Interactor that sets dont show tooltip on icon
 */
class SetDoNotShowIconTooltip @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<Unit>() {

    override suspend fun run(): Either<Failure, Unit> {
        val isNeedToShowTooltip = false
        sessionRepository.setIsNeedToShowIconTooltip(isNeedToShowTooltip)
        return Unit.right()
    }
}
