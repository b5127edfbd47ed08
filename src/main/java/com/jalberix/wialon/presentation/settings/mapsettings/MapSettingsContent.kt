/*
 * Connects the map settings screens to their hosts. The main screen goes back through the
 * activity, and the layers screen reads its layer id from the navigation back stack. A row of
 * small helpers each forwards one switch value to the matching view model setter and passes the
 * isFromMap flag through unchanged.
 */
package com.jalberix.wialon.presentation.settings.mapsettings

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.NavHostController

/** The map settings screen in its controller's ComposeView; leaving it goes back through the activity. */
@Composable
fun MapSettingsContent(mapSettingsViewModel: MapSettingsViewModel, initialComposeView: ComposeView) {
    MapSettingsScreen(
        navigateBack = { (initialComposeView.context as? Activity)?.onBackPressed() },
        viewModel = mapSettingsViewModel
    )
}

/** The layers destination of the map settings: the current layer comes in the route's "layerId". */
@Composable
fun MapSettingsLayersScreen(viewModel: MapSettingsViewModelInterface, isFromMap: Boolean, navController: NavHostController) {
    // A missing argument or a non-numeric value gives null, which checkIsLayerIdValidOrDefault
    // turns into a usable layer. For example, "abc" becomes null and then the default layer.
    val layerId = navController.currentBackStackEntry?.arguments?.getString("layerId")?.toIntOrNull()
    MapLayersScreen(
        layerId = viewModel.checkIsLayerIdValidOrDefault(layerId),
        viewModel = viewModel,
        onNavigateUp = { navController.navigateUp() },
        isFromMap = isFromMap
    )
}

// The switches of the map settings screen: each saves its own field.
internal fun trafficChanged(viewModel: MapSettingsViewModelInterface, isFromMap: Boolean, value: Boolean) =
    viewModel.setUseTraffic(value, isFromMap)

internal fun unitIconChanged(viewModel: MapSettingsViewModelInterface, isFromMap: Boolean, value: Boolean) =
    viewModel.setUseIcon(value, isFromMap)

internal fun unitNameChanged(viewModel: MapSettingsViewModelInterface, isFromMap: Boolean, value: Boolean) =
    viewModel.setUseName(value, isFromMap)

internal fun driverNameChanged(viewModel: MapSettingsViewModelInterface, isFromMap: Boolean, value: Boolean) =
    viewModel.setUseDriverName(value, isFromMap)

internal fun clusteringChanged(viewModel: MapSettingsViewModelInterface, isFromMap: Boolean, value: Boolean) =
    viewModel.setGroupUnits(value, isFromMap)

internal fun unitTraceChanged(viewModel: MapSettingsViewModelInterface, isFromMap: Boolean, value: Boolean) =
    viewModel.setUseUnitTrace(value, isFromMap)

internal fun geofencesChanged(viewModel: MapSettingsViewModelInterface, isFromMap: Boolean, value: Boolean) =
    viewModel.setShowGeoFences(value, isFromMap)

internal fun zoomButtonChanged(viewModel: MapSettingsViewModelInterface, isFromMap: Boolean, value: Boolean) =
    viewModel.setShowZoomButtons(value, isFromMap)
