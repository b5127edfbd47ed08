/*
 * Use case that logs out the session under the stored sid and then opens a new one from an auth
 * hash. Its analytics repository is passed to the UseCase base.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class LoginWithAuthHash @Inject constructor(
    private val sessionRepository: SessionRepository,
    analyticsRepository: AnalyticsRepository
) : UseCase<Unit>(analyticsRepository) {

    private lateinit var hash: String

    /**
     * Must be called before run, since hash is lateinit. Unlike Login, no token is stored after
     * the hash login.
     */
    fun params(hash: String): LoginWithAuthHash {
        this.hash = hash
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        val sid = sessionRepository.getSid()
        sessionRepository.logout(sid)
        sessionRepository.loginWithHash(hash)
        return Unit.right()
    }

}
