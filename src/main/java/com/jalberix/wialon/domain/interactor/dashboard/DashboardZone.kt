package com.jalberix.wialon.domain.interactor.dashboard

import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity

/**
 * A geofence shown on the dashboard, as GeoFenceRepository.resolveZonesForDashboard keys it.
 */
typealias DashboardZone = GeoFenceDomainEntity

/**
 * A unit found inside a dashboard geofence, with its current state.
 */
typealias ZoneUnit = Pair<AppUnit, UnitState?>
