/*
 * Builds the map settings screen as a nested navigation graph: a main list of switches, plus a
 * layer screen reached through a "layers/{layerId}" route. The main list asks the view model for
 * settings and observes its settings and unit-trace availability flows. Each switch change goes to
 * a helper function along with isFromMap. Settings are saved when the hosting lifecycle reaches
 * ON_STOP, through a reusable lifecycle observer composable. A preview renders the main list with
 * a preview view model.
 */
package com.jalberix.wialon.presentation.settings.mapsettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.SettingsSwitchItem
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.component.button.AppSelectionButton
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.map.base.MapLayers

@Composable
fun MapSettingsScreen(navigateBack: () -> Unit, viewModel: MapSettingsViewModelInterface, isFromMap: Boolean = false) {
    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colors.background), contentAlignment = Alignment.TopStart) {
        val navController = rememberNavController()
        // The graph starts at the switch list. Tapping the layer button navigates to
        // "layers/<id>", so layer 3 gives "layers/3". The layer screen gets the same view model,
        // isFromMap flag and nav controller, so both destinations share one settings state.
        NavHost(navController = navController, startDestination = "main") {
            composable("main") {
                AllMapSettingsScreen({ navigateBack() }, viewModel, { id -> navController.navigate("layers/$id") }, isFromMap)
            }
            composable("layers/{layerId}") {
                MapSettingsLayersScreen(viewModel, isFromMap, navController)
            }
        }
    }
}

@Composable
fun AllMapSettingsScreen(navigateBack: () -> Unit, viewModel: MapSettingsViewModelInterface, onMapLayerClick: (Int) -> Unit, isFromMap: Boolean = false) {
    // This call sits in the composable body rather than in an effect, so it runs on every
    // recomposition as well as on first display.
    viewModel.getSettings()
    val settings by viewModel.settings.collectAsState()
    val isUnitTracAvailable by viewModel.isUnitTracAvailable.collectAsState()

    // System back on the main list runs the caller's navigateBack, which leaves the whole settings
    // screen instead of leaving handling to the nested NavHost.
    BackHandler(
        onBack = { navigateBack() }
    )
    // Inside a NavHost destination, the local lifecycle owner is the back-stack entry. ON_STOP can
    // therefore fire when moving on to the layer screen as well as when the app goes to the
    // background, and both cases save the settings.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                viewModel.saveSettings()
            }
            else -> Unit
        }
    }
    Scaffold(topBar = {
        AppBar(stringResource(R.string.map_settings), onNavigateBack = navigateBack)
    }, backgroundColor = ColorBackgroundApp) {

        // A null settings value is passed through as well, and the view model decides the
        // fallback. The single resolved id drives the button label, the click target and the
        // traffic check, so they always agree.
        val layerId = viewModel.checkIsLayerIdValidOrDefault(settings?.currentMapLayer)

        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val mapLayer = stringResource(R.string.map_layer)
            val resources = LocalContext.current.resources
            val layerName = MapLayers.getLayerName(layerId, resources)
            AppSelectionButton(mapLayer, layerName, onClick = {
                onMapLayerClick(layerId)
            })

            // The layer button above is shown even before settings load. The switches appear only
            // once settings is non-null.
            settings?.let { settings ->
                if (viewModel.isTrafficAvailable(layerId)) {
                    SettingsSwitchItem(
                        text = stringResource(R.string.map_traffic),
                        value = settings.isUseGoogleTraffic,
                        onCheckedChange = { value ->
                            trafficChanged(viewModel, isFromMap, value)
                        }
                    )
                }

                SettingsSwitchItem(
                    text = stringResource(R.string.units_icons),
                    value = settings.isUseIcon,
                    onCheckedChange = { value -> unitIconChanged(viewModel, isFromMap, value) }
                )

                SettingsSwitchItem(
                    text = stringResource(R.string.units_names),
                    value = settings.isUseUnitName,
                    onCheckedChange = { value ->
                        unitNameChanged(viewModel, isFromMap, value)
                    }
                )

                SettingsSwitchItem(
                    text = stringResource(R.string.setting_driver_names),
                    value = settings.isUseDriverName,
                    onCheckedChange = { value ->
                        driverNameChanged(viewModel, isFromMap, value)
                    }
                )

                SettingsSwitchItem(
                    text = stringResource(R.string.group_units),
                    value = settings.isClustering,
                    onCheckedChange = { value ->
                        clusteringChanged(viewModel, isFromMap, value)
                    }
                )

                // When trace is unavailable, the switch shows off and is disabled even if the
                // stored value is true. The stored value itself is left unchanged here.
                SettingsSwitchItem(
                    text = stringResource(R.string.unit_trace),
                    value = settings.isUseUnitTrace && isUnitTracAvailable,
                    enabled = isUnitTracAvailable,
                    onCheckedChange = { value ->
                        unitTraceChanged(viewModel, isFromMap, value)
                    }
                )

                SettingsSwitchItem(
                    text = stringResource(R.string.geofences),
                    value = settings.isShowGeofences,
                    onCheckedChange = { value ->
                        geofencesChanged(viewModel, isFromMap, value)
                    }
                )
                SettingsSwitchItem(
                    text = stringResource(R.string.zoom_buttons),
                    value = settings.isShowZoomButton,
                    onCheckedChange = { value ->
                        zoomButtonChanged(viewModel, isFromMap, value)
                    }
                )
            }
        }
    }
}

@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    // Wrapping the callback keeps the newest lambda reachable, so the observer, registered once
    // per owner, calls the current handler without being re-registered on each recomposition.
    val eventHandler = rememberUpdatedState(onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // The effect is keyed on the owner. If the owner changes, the old observer is removed and a
    // new one is added to the new lifecycle.
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }

        lifecycle.addObserver(observer)
        // Removing the observer on dispose stops it from receiving events after this composable
        // leaves the composition.
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

@Preview
@Composable
fun MapSettingsScreenPreview() {
    // The preview uses no-op callbacks and the default isFromMap of false.
    AllMapSettingsScreen({}, MapSettingsViewModelPreview(), {})
}
