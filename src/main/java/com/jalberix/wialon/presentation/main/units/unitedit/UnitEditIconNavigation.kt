/*
 * Opens the "icon" route on the controller's stored nav controller when invoked.
 */
package com.jalberix.wialon.presentation.main.units.unitedit

internal class UnitEditIconNavigation(private val controller: UnitEditController) : () -> Unit {
    override fun invoke() {
        controller.navHostController.navigate("icon")
    }
}
