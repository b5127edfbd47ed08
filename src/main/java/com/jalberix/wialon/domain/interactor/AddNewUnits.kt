/*
 * Use case that asks the session repository to add new units and, once that call returns, reports
 * success by wrapping Unit in right without inspecting any outcome.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class AddNewUnits @Inject constructor(
	private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

	override suspend fun run(): Either<Failure, Unit> {
		sessionRepository.addNewUnits()
		return right(Unit)
	}
}
