/*
 * Use case that builds a locator URL for a time and a set of unit ids through the session
 * repository.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class CreateLocatorUrl @Inject constructor(private val sessionRepository: SessionRepository) : UseCase<String>() {

    private var time: Long? = null
    private var unitsIds: LongArray? = null

    /**
     * Must be called before run, because run unwraps both fields with !! and throws if they are
     * unset; the values stay on the instance for later runs.
     */
    fun params(time: Long, unitsIds: LongArray): CreateLocatorUrl {
        this.time = time
        this.unitsIds = unitsIds
        return this
    }

    override suspend fun run(): Either<Failure, String> {
        return right(sessionRepository.createLocatorUrl(time!!, unitsIds!!))
    }
}
