/*
 * Turns a latitude and longitude into an address through the GIS repository; params stores the
 * coordinates and must be called before run, which unwraps them with !!.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.GisRepository
import javax.inject.Inject

/**
 * Interactor that resolves address based on given location
 *
 * @param [latitude] latitude of location
 * @param [longitude] longitude of location
 */
class ResolveAddress @Inject constructor(
    private val gisRepository: GisRepository
) : UseCase<String>() {

    private var latitude: Double? = null
    private var longitude: Double? = null

    fun params(latitude: Double, longitude: Double) = this.apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    override suspend fun run(): Either<Failure, String> {
        val address = gisRepository.resolveAddress(latitude!!, longitude!!)
        // A null address from the repository becomes Failure.UnresolvedAddress as a Left, so
        // callers can tell a missing result apart from a found address in a Right.
        return if (address == null) {
            Failure.UnresolvedAddress.left()
        } else {
            address.right()
        }
    }
}
