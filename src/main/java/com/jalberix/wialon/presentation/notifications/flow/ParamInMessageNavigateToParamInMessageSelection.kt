/*
 * When invoked, sends the given controller to the route where the parameter-in-message screen
 * picks its parameter.
 */
package com.jalberix.wialon.presentation.notifications.flow

import androidx.navigation.NavHostController

internal class ParamInMessageNavigateToParamInMessageSelection(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() { navController.navigate("param_in_message_selection") }
}
