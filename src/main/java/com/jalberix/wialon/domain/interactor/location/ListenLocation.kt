package com.jalberix.wialon.domain.interactor.location

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.LocationRepository

import javax.inject.Inject

/**
 * Represents a use case for listening running device location.
 *
 * By convention the [Either] type should be used with [Left] = [Failure] (on error case) and [Right] = [Unit] (on success case).
 *
 * @see Either
 * @see Failure
 */
class ListenLocation @Inject constructor(private val locationRepository: LocationRepository) :
    UseCase<Unit>() {

    /**
     * Null until params is called.
     */
    private var start: Boolean? = null

    /**
     * Returns this instance so the call can be chained before run.
     */
    fun params(start: Boolean): ListenLocation {
        this.start = start
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // Fails with a null pointer exception if params was never called, since start starts out
        // null.
        if (start!!) locationRepository.startListenLocation() else locationRepository.stopListenLocation()
        return right(Unit)
    }
}
