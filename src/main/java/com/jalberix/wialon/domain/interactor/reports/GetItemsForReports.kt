/*
 * Gathers every item a report can target. It takes units and groups from the item repository and
 * geofences and geofence groups from the geofence repository, then bundles all four into
 * ItemsForReports, always as right.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.reports.ItemsForReports
import com.jalberix.wialon.domain.repository.GeoFenceRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import javax.inject.Inject

class GetItemsForReports @Inject constructor(
    private val repository: ItemRepository,
    private val geoFenceRepository: GeoFenceRepository
) : UseCase<ItemsForReports>() {

    override suspend fun run(): Either<Failure, ItemsForReports> {
        // The four calls run one after another in this coroutine, and none is filtered, so an
        // empty list from any repository passes through unchanged.
        val units = repository.searchUnits()
        val groups = repository.searchGroups()
        val geoFence = geoFenceRepository.getGeoFences()
        val geoFenceGroups = geoFenceRepository.getGeoFencesGroups()
        val data = ItemsForReports(units, groups, geoFence, geoFenceGroups)
        return right(data)
    }
}
