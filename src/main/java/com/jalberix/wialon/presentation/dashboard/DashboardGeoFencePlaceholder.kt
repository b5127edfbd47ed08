package com.jalberix.wialon.presentation.dashboard

import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState

/**
 * The placeholder geofence of the dashboard's loading rows: id 0, no name, no shape, hidden.
 */
val GeoFenceWithVisibleState.Companion.emptyInstance: GeoFenceWithVisibleState
    get() = GeoFenceWithVisibleState(
        name = "",
        id = 0L,
        resourceId = 0L,
        icon = null,
        description = null,
        type = null,
        minX = null,
        minY = null,
        maxX = null,
        maxY = null,
        centerX = null,
        centerY = null
    )
