/*
 * Resolves a position into a list of Address entries, either from geofence names or from the GIS
 * address lookup, depending on a user setting. The caller sets the position with params and then
 * runs the use case; the position and the address-only flag stay on the instance between runs.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Address
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.GisRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetAddress @Inject constructor(
    private val gisRepository: GisRepository,
    private val geoFenceRepository: GeoFenceRepository,
    private val itemRepository: ItemRepository,
    private val sessionRepository: SessionRepository
) : UseCase<List<Address>>() {

    private var position: Position? = null
    /**
     * When true, the GIS lookup is used even if the user prefers geofences.
     */
    private var isNeedToResolveAddressOnly: Boolean = false

    fun params(position: Position, isAddressOnly: Boolean = false): GetAddress {
        this.position = position
        this.isNeedToResolveAddressOnly = isAddressOnly
        return this
    }

    override suspend fun run(): Either<Failure, List<Address>> {
        // A run without params fails with UnknownFailure rather than throwing.
        if (position == null) {
            return left(Failure.UnknownFailure)
        }
        // Geofence names are used only when the user setting is on and address-only was not asked
        // for.
        return if (sessionRepository.getUser().settings.isUseGeofencesInsteadAddress && !isNeedToResolveAddressOnly) {
            val geoFences = geoFenceRepository.getGeoFenceNameByPoint(position!!)

            // With no geofence at the point, it queries geofences at the point within the searched
            // resources, whose ids are passed as strings, and then returns UnresolvedZone.
            if (geoFences.isNullOrEmpty()) {
                val units = itemRepository.searchResources().map { it.id.toString() }
                geoFenceRepository.getGeoFencesByPoint(position!!, units)
                left(Failure.UnresolvedZone)
            } else {
                // Only the first geofence name is checked; if it is empty, the GIS address
                // replaces the whole geofence list.
                if (geoFences[0].name.isEmpty()) {
                    val address = getAddress(position!!)
                    if (address == null) {
                        left(Failure.UnresolvedAddress)
                    } else {
                        right(address)
                    }
                } else {
                    right(geoFences)
                }
            }
        } else {
            val address = getAddress(position!!)

            if (address == null) {
                left(Failure.UnresolvedAddress)
            } else {
                right(address)
            }
        }
    }

    private fun getAddress(position: Position) = gisRepository.getAddress(position)
}
