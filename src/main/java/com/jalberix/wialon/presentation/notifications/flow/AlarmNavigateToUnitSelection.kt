/*
 * When invoked, sends the given controller to the unit selection route used by the alarm screen.
 */
package com.jalberix.wialon.presentation.notifications.flow

import androidx.navigation.NavHostController

internal class AlarmNavigateToUnitSelection(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() { navController.navigate("unit_selection") }
}
