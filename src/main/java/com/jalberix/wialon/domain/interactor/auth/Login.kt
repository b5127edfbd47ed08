/*
 * Use case that replaces the current session with one opened from a token. It logs out the session
 * under the stored sid, logs in with the token and then stores that token. Its analytics
 * repository is handed to the UseCase base.
 */
package com.jalberix.wialon.domain.interactor.auth

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class Login @Inject constructor(
    private val sessionRepository: SessionRepository,
    analyticsRepository: AnalyticsRepository
) : UseCase<Unit>(analyticsRepository) {

    private var account: AppAccount? = null
    private var isFromAccountList: Boolean = false
    private lateinit var token: String

    /**
     * Must be called before run because token is lateinit. isFromAccountList defaults to false
     * when omitted.
     */
    fun params(token: String, isFromAccountList: Boolean = false): Login {
        this.token = token
        this.isFromAccountList = isFromAccountList
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        val sid = sessionRepository.getSid()
        // The old sid is read and logged out before login, and setToken runs only after login
        // returns.
        sessionRepository.logout(sid)
        sessionRepository.login(token)
        sessionRepository.setToken(token)

        return Unit.right()
    }

}
