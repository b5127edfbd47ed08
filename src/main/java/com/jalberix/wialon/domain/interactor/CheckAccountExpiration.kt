/*
 * Fetches account expiration info, with params choosing whether the repository should refresh it;
 * a null result is passed through as a success.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.ExpirationInfo
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository
import javax.inject.Inject

class CheckAccountExpiration @Inject constructor(
	private val expirationInfoRepository: ExpirationInfoRepository
) : UseCase<ExpirationInfo?>() {

	/**
	 * Null until params is called; run then returns left(Failure.UnknownFailure) without reaching
	 * the repository. Once set, the value persists across later runs of the same instance.
	 */
	private var refresh: Boolean? = null

	fun params(refresh: Boolean): CheckAccountExpiration {
		this.refresh = refresh
		return this
	}

	override suspend fun run(): Either<Failure, ExpirationInfo?> {
		val refresh = refresh ?: return left(Failure.UnknownFailure)
		return right(expirationInfoRepository.getExpirationInfo(refresh))
	}
}
