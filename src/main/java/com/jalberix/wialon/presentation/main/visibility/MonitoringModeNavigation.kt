/*
 * Callback that sends the controller's navigation host to the "monitoring_mode" route.
 */
package com.jalberix.wialon.presentation.main.visibility

internal class MonitoringModeNavigation(private val controller: ContentVisibilityController) :
    () -> Unit {

    override fun invoke() {
        controller.navHostController.navigate("monitoring_mode")
    }
}
