/*
 * Shows the map layers as a list of radio-button rows and keeps the chosen layer in local Compose
 * state. The layer ids come from the view model on each composition, and the first selection is
 * layerId after the view model checks it or swaps in a default. Tapping a row or its radio button
 * updates the local selection, then reports the id and isFromMap to the view model. Settings are
 * saved when the lifecycle reaches ON_STOP, and every back action calls onNavigateUp.
 */
package com.jalberix.wialon.presentation.settings.mapsettings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundRow
import com.jalberix.wialon.presentation.compose.ui.ColorBorder
import com.jalberix.wialon.presentation.compose.ui.ColorIconDefault
import com.jalberix.wialon.presentation.compose.ui.ColorIconDisabled
import com.jalberix.wialon.presentation.compose.ui.ColorPrimary
import com.jalberix.wialon.presentation.compose.ui.dimenDividerHeight
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenRowHeightNormal
import com.jalberix.wialon.presentation.compose.ui.WialonTypography
import com.jalberix.wialon.presentation.map.base.MapLayers

@Composable
fun MapLayersScreen(
    layerId: Int,
    viewModel: MapSettingsViewModelInterface,
    onNavigateUp: () -> Unit,
    isFromMap: Boolean = false
) {
    val mapLayers = viewModel.getMapLayers()
    // The remember has no keys, so the check runs once while the screen is in composition, and a
    // later change to the layerId argument does not reset the selection. The pair splits into the
    // current id and its setter.
    val (selectedOption, onOptionSelected) = remember {
        mutableStateOf(viewModel.checkIsLayerIdValidOrDefault(layerId))
    }

    // The system back press goes to onNavigateUp instead of the default back handling, the same as
    // the app bar arrow.
    BackHandler { onNavigateUp() }
    // Only ON_STOP events delivered here trigger a save. All other events fall into the empty
    // branch.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_STOP -> viewModel.saveSettings()
            else ->{}
        }
    }
    Scaffold(
        topBar = {
            AppBar(
                stringResource(R.string.map_settings),
                onNavigateBack = { onNavigateUp() }
            )
        },
        backgroundColor = ColorBackgroundApp,
        content = { paddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each id gets one row and one divider, in the order the view model returns them.
                // An empty list leaves the column empty.
                mapLayers.forEach { id ->
                    val isSelected = id == selectedOption
                    // The lambda is rebuilt only when one of its keys changes. The local state is
                    // set first so the check mark moves at once, then the view model is told.
                    val rowClick = remember(viewModel, id, isFromMap, onOptionSelected) {
                        {
                            onOptionSelected(id)
                            viewModel.onLayerSelected(id, isFromMap)
                        }
                    }
                    // The selectable modifier makes the whole row tappable and marks its selected
                    // state for accessibility services.
                    Row(modifier = Modifier
                        .background(ColorBackgroundRow)
                        .fillMaxWidth()
                        .height(dimenRowHeightNormal)
                        .padding(
                            horizontal = dimenPaddingLarge
                        )
                        .selectable(
                            selected = isSelected,
                            onClick = rowClick
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = MapLayers.getLayerName(id,LocalContext.current.resources),
                            textAlign = TextAlign.Center,
                            style = WialonTypography.subheading1,
                        )
                        val colors = RadioButtonDefaults.colors(
                            selectedColor = ColorPrimary,
                            unselectedColor = ColorIconDefault,
                            disabledColor = ColorIconDisabled
                        )
                        // This action matches the row's, so tapping the radio button itself
                        // behaves the same as tapping elsewhere in the row.
                        val radioButtonClick = remember(viewModel, id, isFromMap, onOptionSelected) {
                            {
                                onOptionSelected(id)
                                viewModel.onLayerSelected(id, isFromMap)
                            }
                        }
                        RadioButton(
                            selected = isSelected,
                            onClick = radioButtonClick,
                            colors = colors)
                    }
                    // A thin full-width spacer with a border-colour background serves as the
                    // divider under each row.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dimenDividerHeight)
                            .background(ColorBorder)
                    )
                }
            }
        })
}

@Composable
@Preview
fun MapLayersScreenPreview() {
    // The preview passes a fixed id through the same validation as real use, with a preview view
    // model supplying the layers.
    MapLayersScreen(
        layerId = 11,
        viewModel = MapSettingsViewModelPreview(),
        onNavigateUp = {}
    )
}
