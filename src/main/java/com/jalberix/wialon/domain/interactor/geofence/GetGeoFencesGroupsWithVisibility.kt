/*
 * Loads all groups and all geofences and marks each geofence visible if the session's
 * shown-in-groups map lists its id under its resource. It then fills each group with its matching
 * geofences, so that a group is visible if any member is. The groups are returned sorted with
 * sortedWithNaturalOrder.
 */
package com.jalberix.wialon.domain.interactor.geofence

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetGeoFencesGroupsWithVisibility @Inject constructor(
    private val geoFenceRepository: GeoFenceRepository,
    private val sessionRepository: SessionRepository
) : UseCase<List<GeoFencesGroup>>() {

    override suspend fun run(): Either<Failure, List<GeoFencesGroup>> {
        val groups = geoFenceRepository.getGeoFencesGroups()
        // Because the geofences are sorted before matching, each group's geoFences list is
        // appended in that sorted order.
        val geoFences = geoFenceRepository.getGeoFences().sortedWithNaturalOrder()
        val shownGeoFencesInGroups = sessionRepository.getShownGeoFencesInGroups()
        geoFences.forEach {
            it.isVisible = shownGeoFencesInGroups[it.resourceId]?.contains(it.id) == true
        }
        // Fill each group with its geofences; a group is visible if any of them is
        groups.forEach { group ->
            group.geoFencesIds?.forEach {
                // A match needs both the id and the resource, since zone 3 in resource 1 and zone
                // 3 in resource 2 are different geofences; ids with no match are skipped.
                val geoFence = geoFences.firstOrNull { gf -> gf.id == it && gf.resourceId == group.resourceId }
                geoFence?.let { gf ->
                    group.geoFences += gf
                    if (gf.isVisible == true) {
                        group.isVisible = true
                    }
                }
            }
        }
        return groups.sortedWithNaturalOrder().right()
    }
}
