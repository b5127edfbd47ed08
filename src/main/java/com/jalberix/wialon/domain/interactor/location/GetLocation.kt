package com.jalberix.wialon.domain.interactor.location

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.repository.LocationRepository

import javax.inject.Inject

/**
 * Represents a use case for getting last device location.
 *
 * By convention the [Either] type should be used with [Left] = [Failure] (on error case) and [Right] = [Location] (on success case).
 *
 * @see Either
 * @see Failure
 * @see Location
 */
class GetLocation @Inject constructor(private val locationRepository: LocationRepository) :
    UseCase<Location>() {

    /**
     * With no known location the result is a generic failure rather than a null value.
     */
    override suspend fun run(): Either<Failure, Location> {
        return locationRepository.getLastLocation()?.let { right(it) } ?: left(Failure.UnknownFailure)
    }
}
