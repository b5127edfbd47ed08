/*
 * When invoked, sends the given controller to the unit selection route used by the geofence
 * screen.
 */
package com.jalberix.wialon.presentation.notifications.flow

import androidx.navigation.NavHostController

internal class GeoFenceNavigateToUnitSelection(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() { navController.navigate("unit_selection") }
}
