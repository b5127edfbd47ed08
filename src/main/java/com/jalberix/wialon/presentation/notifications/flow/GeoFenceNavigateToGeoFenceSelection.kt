/*
 * When invoked, sends the given controller to the route where the geofence screen picks geofences.
 */
package com.jalberix.wialon.presentation.notifications.flow

import androidx.navigation.NavHostController

internal class GeoFenceNavigateToGeoFenceSelection(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() { navController.navigate("geo_fence_selection") }
}
