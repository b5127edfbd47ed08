/*
 * Receives the result of the visibility change that follows geofence creation and informs the
 * captured view: a failure becomes onFailure, and success reports the geofence as created.
 */
package com.jalberix.wialon.presentation.geofences.geofencedetails

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.presentation.model.toPresentation

/**
 * Handles the result of making a newly created geofence visible.
 */
internal class GeoFenceSaveHandler(
    private val presenter: GeoFenceDetailsPresenter,
    private val view: GeoFenceDetailsContract.ContractView,
    private val isFromNotification: Boolean,
    private val geoFence: GeoFenceDomainEntity
) : Function1<Either<Failure, Unit>, Unit> {
    /**
     * The created geofence comes from the constructor because the visibility result carries only
     * Unit, and isFromNotification is passed through unchanged.
     */
    override fun invoke(result: Either<Failure, Unit>) {
        result.either(
            { view.onFailure(isFromNotification) },
            { view.geoFenceCreated(geoFence.toPresentation(), isFromNotification) }
        )
    }
}
