/*
 * Renders a searchable, multi-select list of single geofences and geofence groups. When the user
 * taps done, it returns the chosen ones as GeoFenceControlParameters.GeoFence values. The screen
 * reads uiState from the view model's flow, and every user action (search text, select-all toggle,
 * row events) goes back through viewModel.handleUiEvent instead of changing anything locally.
 * Loading is requested once when the screen enters composition, and a progress indicator is drawn
 * over the content while uiState.isLoading is true. Scrolling the list or tapping a row calls
 * onHideKeyBoard, so the search field's keyboard is dismissed.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.state.ToggleableState

import com.jalberix.wialon.R
import com.jalberix.wialon.presentation.compose.component.appbar.AppBar
import com.jalberix.wialon.presentation.compose.component.checkbox.AppTriStateCheckbox
import com.jalberix.wialon.presentation.compose.component.divider.AppDivider
import com.jalberix.wialon.presentation.compose.component.progressindicator.AppCircularProgressIndicator
import com.jalberix.wialon.presentation.compose.component.spacer.AppSpacerHorizontal
import com.jalberix.wialon.presentation.compose.component.textfield.AppSearchTextField
import com.jalberix.wialon.presentation.compose.ui.ColorBackgroundApp
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingLarge
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingNormal
import com.jalberix.wialon.presentation.compose.ui.dimenPaddingSmall
import com.jalberix.wialon.presentation.compose.ui.dimenSpaceExtraSmall
import com.jalberix.wialon.presentation.notifications.flow.type.component.GeoFence
import com.jalberix.wialon.presentation.notifications.flow.type.component.GeoFenceGroup
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.GeoFenceControlParameters
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceGroupUiModel
import com.jalberix.wialon.presentation.notifications.flow.type.geofence.geofenceselection.GeoFenceSelectionUiState.GeoFenceUiModel

@Composable
fun GeoFenceSelectionScreen(
    viewModel: GeoFenceSelectionViewModel,
    onGeoFencesSelected: (List<GeoFenceControlParameters.GeoFence>) -> Unit,
    onHideKeyBoard: () -> Unit,
) {
    // Keyed on Unit, so the load event is sent once when the screen enters composition and not on
    // each recomposition; it is sent again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.handleUiEvent(GeoFenceSelectionUiEvent.LoadGeoFences)
    }

    // Delegating with by reads the State's current value at each access, so the onDone lambda
    // below sees the selection as it is at click time, not as it was when the lambda was built.
    val uiState by viewModel.uiState.collectAsState()
    val scaffoldState = rememberScaffoldState()

    // remember keeps one connection object across recompositions, so the nestedScroll modifier is
    // not handed a new object every time uiState changes.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            // Hide the keyboard as soon as the list starts scrolling
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                onHideKeyBoard()
                // Returning Offset.Zero consumes none of the scroll, so the list still moves by
                // the full delta; the keyboard hide runs on every pre-scroll event, not only the
                // first.
                return Offset.Zero
            }
        }
    }

    // In onDone, each selected item's isGeoFenceGroup flag comes from its runtime type, so groups
    // and single geofences travel in one list. An empty selection still calls onGeoFencesSelected,
    // with an empty list.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(R.string.select_geofences),
                iconDoneVisible = true,
                iconDoneEnabled = true,
                navigationIcon = Icons.Filled.ArrowBack,
                onDone = {
                    val selectedGeoFences = uiState.selectedGeoFences.map { geoFence ->
                        GeoFenceControlParameters.GeoFence(
                            resourceId = geoFence.resourceId,
                            id = geoFence.id,
                            isGeoFenceGroup = geoFence is GeoFenceGroupUiModel
                        )
                    }
                    onGeoFencesSelected(selectedGeoFences)
                }
            )
        },
        backgroundColor = ColorBackgroundApp,
        content = { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues)) {
                // The white box sets the search row apart from the ColorBackgroundApp used behind
                // the list.
                Box(modifier = Modifier.background(Color.White)) {
                    Row(
                        modifier = Modifier.padding(
                            start = dimenPaddingLarge,
                            top = dimenPaddingNormal,
                            end = dimenPaddingSmall,
                            bottom = dimenPaddingNormal
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the search field all the row width left after the
                        // spacer and the checkbox.
                        AppSearchTextField(
                            modifier = Modifier.weight(1f),
                            value = uiState.searchText,
                            onValueChange = { viewModel.handleUiEvent(GeoFenceSelectionUiEvent.EnterSearchText(it)) }
                        )

                        AppSpacerHorizontal(width = dimenSpaceExtraSmall)

                        // allGeoFencesSelected is a nullable Boolean mapped onto the three
                        // checkbox states: true shows On, false shows Off and null shows
                        // Indeterminate.
                        AppTriStateCheckbox(
                            state = when (uiState.allGeoFencesSelected) {
                                true -> ToggleableState.On
                                false -> ToggleableState.Off
                                null -> ToggleableState.Indeterminate
                            },
                            onClick = {
                                val event = when {
                                    // A click from Off or from Indeterminate sends
                                    // SelectAllGeoFences; only a click from On sends
                                    // UnselectAllGeoFences, so tapping an indeterminate box
                                    // selects everything rather than clearing it.
                                    uiState.allGeoFencesSelected == false || uiState.allGeoFencesSelected == null -> GeoFenceSelectionUiEvent.SelectAllGeoFences
                                    else -> GeoFenceSelectionUiEvent.UnselectAllGeoFences
                                }
                                viewModel.handleUiEvent(event)
                            }
                        )
                    }
                }

                AppDivider()

                // Attaching the connection here makes drags on the list reach onPreScroll before
                // the list scrolls.
                LazyColumn(modifier = Modifier.nestedScroll(nestedScrollConnection)) {
                    // Rows come from shownGeoFences, and each row gets the whole uiState plus
                    // handleUiEvent, so a row's own selection events reach the view model the same
                    // way as the header's.
                    items(uiState.shownGeoFences) { item ->
                        when (item) {
                            is GeoFenceUiModel -> {
                                // onClick here only hides the keyboard; selecting or unselecting
                                // goes through handleUiEvent.
                                GeoFence(
                                    uiState = uiState,
                                    geoFence = item,
                                    handleUiEvent = { viewModel.handleUiEvent(it) },
                                    onClick = { onHideKeyBoard() }
                                )
                            }
                            is GeoFenceGroupUiModel -> {
                                // Groups use the same wiring as single geofences, with events
                                // forwarded to the view model and taps hiding the keyboard.
                                GeoFenceGroup(
                                    uiState = uiState,
                                    geoFenceGroup = item,
                                    handleUiEvent = { viewModel.handleUiEvent(it) },
                                    onClick = { onHideKeyBoard() }
                                )
                            }
                        }
                    }
                }
            }

            if (uiState.isLoading) {
                // Composed after the Column inside the same content lambda, so it is drawn on top
                // of the list while loading.
                AppCircularProgressIndicator()
            }
        }
    )
}
